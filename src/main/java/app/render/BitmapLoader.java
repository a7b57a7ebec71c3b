/*
 * Callable that gets a bitmap for the resource's sourceId and maxSize from the game's bitmap
 * cache, so the work can run on a worker thread.
 */
package app.render;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

class BitmapLoader implements Callable<Bitmap> {
    final BitmapResource resource;

    BitmapLoader(BitmapResource resource) {
        this.resource = resource;
    }

    @Override
    public Bitmap call() {
        return App.getGame().bitmapCache.getBitmapForGles(resource.sourceId, resource.maxSize);
    }
}
