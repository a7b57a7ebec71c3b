/*
 * Provides a texture whose bitmap is produced asynchronously: loadBitmap submits a BitmapLoader
 * built on this resource to the game's thread pool and returns its Future, with sourceId and
 * maxSize kept on the instance that loader receives.
 */
package app.render;

import android.graphics.Bitmap;

import java.util.concurrent.Future;

public class BitmapResource extends AsyncBitmapTexture {
    Integer sourceId;

    public BitmapResource(TextureFactory textureFactory, Integer sourceId, int minFilter, int magFilter, int maxSize, int wrapS, int wrapT) {
        super(textureFactory, minFilter, magFilter, wrapS, wrapT);
        this.sourceId = sourceId;
        this.maxSize = maxSize;
    }

    @Override
    Future<Bitmap> loadBitmap() {
        return App.getGame().threadPool.submit(new BitmapLoader(this));
    }
}
