/*
 * Background job that loads the promoted app's image at a power-of-two size derived from the
 * screen. It reads the renderer's screen size, picks a target size, loads the bitmap for
 * packageName plus ".jpg" through the game's bitmap cache, and stores the result in the shared
 * AdPromo.
 */
package app.render;

import android.graphics.Bitmap;

class AdImageLoader implements Runnable {

    final AdPromo promo;

    AdImageLoader(AdPromo promo) {
        this.promo = promo;
    }

    @Override
    public void run() {
        if (promo.packageName == null) {
            AppLog.logWarning("AD Control", "no app to promoute :(");
            return;
        }
        // Screens whose shorter side is under 128 pixels fall back to 512; otherwise the size is
        // two thirds of the shorter side, capped at 512.
        int screenSize = Math.min(App.getGame().getGameView().renderer.getScreenWidth(), App.getGame().getGameView().renderer.getScreenHeight());
        if (screenSize < 128) {
            promo.imageSize = 512;
        } else {
            promo.imageSize = Math.min(screenSize * 2 / 3, 512);
        }
        // Rounds down to the largest power of two from 8 to 512 that fits, or leaves 1 below 8.
        // For example, a 600-pixel side gives 400, which becomes 256.
        int adImageSize = 1;
        for (int i = 3; i < 10; i++) {
            if (promo.imageSize >= (int) Math.round(Math.pow(2, i))) {
                adImageSize = (int) Math.round(Math.pow(2, i));
            } else {
                break;
            }
        }
        promo.imageSize = adImageSize;
        AppLog.logWarning("AD Control", "start read appToPromouteFile " + promo.packageName + "  adImageSize=" + promo.imageSize);
        // When a bitmap already exists, the replacement and the recycle of the old one both happen
        // while holding promo.lock.
        if (promo.image != null) {
            synchronized (promo.lock) {
                Bitmap oldImage = promo.image;
                promo.image = App.getGame().bitmapCache.getBitmapFromFile(App.getAppContext(), promo.packageName + ".jpg", promo.imageSize, promo.imageSize);
                oldImage.recycle();
            }
        } else {
            promo.image = App.getGame().bitmapCache.getBitmapFromFile(App.getAppContext(), promo.packageName + ".jpg", promo.imageSize, promo.imageSize);
        }
        // appName is filled only after an image loaded, so a failed load leaves the previous name.
        if (promo.image != null) {
            promo.appName = promo.packageName;
        }
    }
}
