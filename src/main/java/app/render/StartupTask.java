/*
 * Prepares assets, then loads ad settings, then notifies the activity's listener. The thread's
 * interrupt flag is checked between steps, so an interrupt stops the sequence before the next step
 * and the listener is not called.
 */
package app.render;

class StartupTask implements Runnable {
    final GameActivity activity;

    StartupTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLog.logInfo("TMP", " MainActivity onCreate runIt_parallelThread start.");
        activity.assets.prepare();
        if (Thread.currentThread().isInterrupted())
            return;

        activity.adSettingsLoader.loadSettings();
        if (Thread.currentThread().isInterrupted())
            return;

        activity.listener.onLoaded(activity);
        AppLog.logInfo("TMP", " MainActivity onCreate runIt_parallelThread end.");
    }

}
