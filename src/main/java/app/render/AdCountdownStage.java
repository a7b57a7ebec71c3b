/*
 * Counts calls to onRelease to fade a full-screen sprite in and then leave for the menu. Over the
 * first 30 calls the sprite's alpha rises. On the 30th call the level is set, and an interstitial
 * ad or a feedback prompt may take over. After 120 calls the menu screen is requested regardless,
 * and onCancel restarts the count.
 */
package app.render;

class AdCountdownStage extends TouchHandler{
    /**
     * Number of calls the fade runs over; the 30th call is also the one that sets the level and
     * tries the ad.
     */
    private int totalSteps=30;
    /**
     * Extra calls after the fade before moving to the menu.
     */
    private int holdSteps=90;
    private int stepCount;
    ScreenManager screen;
    private FadeSprite fade;
    AdCountdownStage(ScreenManager screen) {
        super();
        this.screen = screen;
        fade = new FadeSprite(this);
    }

    @Override
    public void onSelect(float x, float y) {


    }

    @Override
    public void onRelease() {
        int step = stepCount;
        stepCount++;
        if (step <= totalSteps) {
            // Alpha works out to stepCount/30 here, e.g. 0.033 after the first call and 1 on the
            // 30th.
            fade.bodyNode.color[3] = 1f - Math.min(0.98f, 1f - ((float) stepCount) / totalSteps);

            if (stepCount == totalSteps) {
                App.getGame().setLevel(GameActivity.getLevelId());
                if (App.getGame().getAdController().canShow()) {
                    AppLog.logWarning("TMP", "canShowInterstitialAd");
                    App.getGame().getAdController().show();
                } else if (!GameActivity.askFeedback()) {
                    screen.setNextScreen(screen.menuScreen);
                }
            }
        }
        // With 30 and 90 this fires from the 120th call on, whatever the ad or prompt did.
        if (stepCount >= totalSteps + holdSteps) {
            screen.setNextScreen(screen.menuScreen);
        }
        fade.attachNodes();
    }

    @Override
    public void onCancel() {
        stepCount = 0;
    }

    @Override
    public void onMove(float x, float y, long dt) {

    }

    @Override
    public void onClick(float x, float y) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onPress() {

    }

    @Override
    public void onDeselectAll() {

    }

    @Override
    void onReset() {
        AppLog.logDebug("TMP", "nextFragment= ShowAds");
        App.getGame().getErrorLogger().logMessage("ShowAds");
    }

    @Override
    public void onStart() {
        fade.updateNodes();
    }
}
