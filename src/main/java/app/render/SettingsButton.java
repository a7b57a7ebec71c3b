/*
 * Menu button that moves the scene to the settings screen when clicked. updateNodes() loads the
 * settings icon once, capped at a fifth of the shorter screen side. It then sets one of two fixed
 * placements based on viewScaleX.
 */
package app.render;

class SettingsButton extends MapMarker {
    final MenuFragment menu;
    private GameRenderer renderer;

    SettingsButton(MenuFragment menu, GameRenderer renderer) {
        super(renderer, null);
        this.menu = menu;
        this.renderer = renderer;
    }

    @Override
    public void onUpdate() {
        AppLog.logInfo("TMP", "SettingsButton click");
        menu.scene.setNextScreen(menu.scene.settingsScreen);
    }


    @Override
    public void updateNodes() {
        if (iconNode.texture == null) {
            int maxSize = (int) (Math.min(menu.scene.view.getScreenWidth(), menu.scene.view.getScreenHeight()) * 0.2f);
            AppLog.logInfo("TMP", "settingsMessage maxSize=" + maxSize);
            iconNode.texture = TextureFactory.createTexture(IconType.settings);
            ((BitmapResource) iconNode.texture).maxSize = maxSize;
        }
        // The sizes match the paint button, and each x is a third of its value (0.06 against 0.18,
        // 0.075 against 0.225), so this button sits to its left.
        if (renderer.viewScaleX > 1.0f) {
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
