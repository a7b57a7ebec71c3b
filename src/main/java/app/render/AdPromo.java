/*
 * Holds the promoted app's package name, display name and bitmap. The constructor registers this
 * object with its controller and creates the loader that fills the image. isReady needs both the
 * package name and the image.
 */
package app.render;

import android.graphics.Bitmap;

class AdPromo {
    String packageName = null;
    String appName = null;
    Bitmap image = null;
    final Object lock = new Object();
    Runnable loader;
    int imageSize;

    AdPromo(AdController controller) {
        controller.promo = this;
        this.loader = new AdImageLoader(this);
    }

    /**
     * Returns false, and logs both values, when either field is null.
     */
    boolean isReady() {
        boolean valid = packageName != null && image != null;
        if (!valid) {
            AppLog.logWarning("AD Control", "appToPromoute=" + packageName
                    + "   image=" + image);
        }
        return valid;
    }

}
