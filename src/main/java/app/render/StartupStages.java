/*
 * onLoaded calls the activity's consent manager twice, checking consent before loading the form;
 * prepare does nothing.
 */
package app.render;

/**
 * The stages StartupTask runs around reading the ad settings: assets are prepared first, and once
 * the settings are loaded the consent is checked and the consent form loaded.
 */
class StartupStages {
    void prepare() {
    }

    void onLoaded(GameActivity activity) {
        activity.gdprManager.checkConsent(activity);
        activity.gdprManager.loadForm();
    }
}
