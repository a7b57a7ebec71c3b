/*
 * Drives the loading screen. Each onRelease runs onStart once if needed, then refreshes the
 * LoadingLabel. When the view's mesh loader is empty, it hands over to the menu screen and drops
 * itself. onPress releases the label's text and background textures, and most other input
 * callbacks do nothing.
 */
package app.render;

class LoadingFragment extends TouchHandler {
    ScreenManager scene;
    LoadingLabel loadingLabel;
    boolean initialized;

    LoadingFragment(ScreenManager scene) {
        this.scene = scene;
        loadingLabel = new LoadingLabel(this);
    }


    @Override
    public void onClick(float x, float y) {

    }

    @Override
    public void onDeselectAll() {

    }

    @Override
    public void onRelease() {
        // onStart sets initialized, so the label's layout pass runs only on the first release.
        if (!initialized) onStart();

        loadingLabel.attachNodes();
        // Once meshes are loaded it switches to the menu screen (onPress frees the textures) and
        // clears loadingScreen.
        if (scene.view.meshLoader.isEmpty()) {
            scene.setNextScreen(scene.menuScreen);
            scene.loadingScreen = null;
        }
    }

    @Override
    public void onPress() {
        // textTexture exists only after the label's first text swap, so both releases are guarded.
        if (loadingLabel.textTexture != null)
            loadingLabel.textTexture.release();
        if (loadingLabel.bodyNode.texture != null)
            loadingLabel.bodyNode.texture.release();
    }

    @Override
    public void onStart() {
        loadingLabel.updateNodes();
        initialized = true;
    }

    @Override
    public void onMove(float x, float y, long timestamp) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onSelect(float x, float y) {

    }

    @Override
    void onReset() {
        // Only logs which screen became active.
        AppLog.logDebug("TMP", "nextFragment= Loading");
        App.getGame().getErrorLogger().logMessage("Loading");

    }

    @Override
    public void onCancel() {

    }
}
