/*
 * Texture whose bitmap comes from a Future that the subclass supplies. The first getTextureId
 * starts the load, and later calls poll it without blocking. Once the load is done, the bitmap is
 * uploaded through GlUtil and the id is kept, so the load runs once.
 */
package app.render;

import android.graphics.Bitmap;

import java.util.concurrent.Future;

/**
 * A texture whose bitmap is made on the thread pool and uploaded on the first request after it is
 * done.
 */
public abstract class AsyncBitmapTexture extends Texture {
    public int maxSize;
    private Future<Bitmap> pending;

    AsyncBitmapTexture(TextureFactory factory, int minFilter, int magFilter, int wrapS, int wrapT) {
        super(factory, minFilter, magFilter, wrapS, wrapT);
    }

    abstract Future<Bitmap> loadBitmap();

    @Override
    public Integer getTextureId() {
        if (textureId == null) {
            if (pending == null)
                pending = loadBitmap();
            if (pending.isDone()) {
                Bitmap bitmap = null;
                try {
                    // isDone was true, so get returns at once. A failed load is logged and leaves
                    // bitmap null.
                    bitmap = pending.get();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                // pending is cleared in either case. After a failure, a texture is still created
                // from a null bitmap, and width and height keep their earlier values.
                pending = null;
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
                textureId = GlUtil.createTexture(bitmap, minFilter, magFilter, true, wrapS, wrapT);
            }
        }
        return textureId;
    }
}
