package app.render;

class SettingsButton extends MapMarker {
    final MenuFragment scene;
    private GameRenderer screenInfo;

    SettingsButton(MenuFragment state, GameRenderer screenInfo) {
        super(screenInfo, null);
        this.scene = state;
        this.screenInfo = screenInfo;
    }

    @Override
    public void onUpdate() {
        Log2.logInfo("TMP", "SettingsButton click");
        scene.scene.setNextScreen(scene.scene.settingsScreen);
    }


    @Override
    public void updateNodes() {
        if (iconNode.texture == null) {
            float fontSize1 = Math.min(scene.scene.view.getScreenWidth(), scene.scene.view.getScreenHeight()) * 0.2f;
            int maxSize = (int) fontSize1;
            Log2.logInfo("TMP", "settingsMessage maxSize=" + maxSize);
            iconNode.texture = TextureFactory.createTexture(IconType.settings);
            ((BitmapResource) iconNode.texture).maxSize = maxSize;
        }
        if (screenInfo.viewScaleX > 1.0f) {
            normX = 0.06f;
            normY = 0.1f;
            width = 0.12f;
            height = 0.2f;
        } else {
            normX = 0.075f;
            normY = 0.045f;
            width = 0.15f;
            height = 0.09f;
        }
        super.updateNodes();
    }
}
