package app.render;

class ImagePrefetchTask implements Runnable {
    ImagePrefetchTask(AdSettingsLoader loader) {}

    @Override
    public void run() {
        // Interruption is checked before each step, so a cancelled task stops before fetching.
        if(Thread.currentThread().isInterrupted()) return;
        // Nothing is fetched when packageName equals appName.
        if (App.getGame().getFeedbackHelper().promo.packageName != null && App.getGame().getFeedbackHelper().promo.appName != null && App.getGame().getFeedbackHelper().promo.packageName.equals(App.getGame().getFeedbackHelper().promo.appName)) {
            Log2.logWarning("SETTINGS", "MainActivity.adsControl.myAD.appToPromoute.equals(MainActivity.adsControl.myAD.appToPromouteLoadedImage)");
            return;
        }
        if(Thread.currentThread().isInterrupted()) return;
        if (App.getGame().getFeedbackHelper().promo.packageName != null) {
            // Fetches "<packageName>.jpg" and then runs the promo loader; with a null packageName
            // nothing happens.
            App.getGame().deviceManager.handler.downloadFile(App.getGame().getFeedbackHelper().promo.packageName + ".jpg");
            App.getGame().getFeedbackHelper().promo.loader.run();
        }
    }
}
