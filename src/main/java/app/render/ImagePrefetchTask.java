/*
 * Downloads the promoted package's image as "<packageName>.jpg" and then runs the promo loader. It
 * skips this when packageName already equals appName or when the thread was interrupted.
 * Interruption is checked before each step, so a cancelled pool task stops early.
 */
package app.render;

class ImagePrefetchTask implements Runnable {
    ImagePrefetchTask(AdSettingsLoader loader) {}

    @Override
    public void run() {
        if(Thread.currentThread().isInterrupted()) return;
        if (App.getGame().getAdController().promo.packageName != null && App.getGame().getAdController().promo.appName != null && App.getGame().getAdController().promo.packageName.equals(App.getGame().getAdController().promo.appName)) {
            AppLog.logWarning("SETTINGS", "MainActivity.adsControl.myAD.appToPromoute.equals(MainActivity.adsControl.myAD.appToPromouteLoadedImage)");
            return;
        }
        if(Thread.currentThread().isInterrupted()) return;
        if (App.getGame().getAdController().promo.packageName != null) {
            // For example, a packageName of com.a.b fetches com.a.b.jpg.
            App.getGame().deviceManager.fileHelper.downloadFile(App.getGame().getAdController().promo.packageName + ".jpg");
            App.getGame().getAdController().promo.loader.run();
        }
    }
}
