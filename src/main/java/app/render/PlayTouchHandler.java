/*
 * All touch callbacks are empty, so the screen reacts only to onEnd, which moves to the pause
 * screen, and onReset, which logs the screen name.
 */
package app.render;

/**
 * Play screen. Gameplay input reaches the level through the game's gestures; Back pauses.
 */
class PlayTouchHandler extends TouchHandler {
    final ScreenManager scene;

    PlayTouchHandler(ScreenManager scene) {
        this.scene = scene;
    }

    @Override
    public void onClick(float x, float y) {
    }

    @Override
    public void onDeselectAll() {
    }

    @Override
    public void onSelect(float x, float y) {
    }

    @Override
    public void onMove(float x, float y, long timestamp) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        // The pause screen's own onEnd leads to the menu, so two onEnd calls starting from play
        // reach the menu.
        scene.setNextScreen(scene.pauseScreen);
    }

    @Override
    public void onPress() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    void onReset() {
        App.getGame().getErrorLogger().logMessage("Game");
    }
}
