/*
 * Touch handler of the pause screen. onStart lays out the resume button, onRelease attaches it,
 * and onSelect shows it while the selection point is inside it. A click inside runs the button's
 * onUpdate, which switches to the play screen; onEnd goes to the menu screen instead.
 */
package app.render;

/**
 * Pause screen: one pulsing Resume button back to play.
 */
class PauseScreen extends TouchHandler {
    final ScreenManager scene;
    ResumeButton resume;

    PauseScreen(ScreenManager scene) {
        this.scene = scene;
        resume = new ResumeButton(this);
    }

    @Override
    public void onClick(float x, float y) {
        // The highlight is cleared after every click, whether or not it hit the button.
        if (resume.contains(x, y)) resume.onUpdate();
        onDeselectAll();
    }

    @Override
    public void onDeselectAll() {
        resume.setShown(false);
    }

    @Override
    public void onSelect(float x, float y) {
        resume.setShown(resume.contains(x, y));
    }

    @Override
    public void onMove(float x, float y, long timestamp) {
    }

    @Override
    public void onRelease() {
        resume.attachNodes();
    }

    @Override
    public void onStart() {
        resume.updateNodes();
    }

    @Override
    public void onEnd() {
        scene.setNextScreen(scene.menuScreen);
    }

    @Override
    public void onPress() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    void onReset() {
        App.getGame().getErrorLogger().logMessage("Pause");
    }
}
