/*
 * Texture backed by an Android Bitmap whose GL texture is created lazily, on the first
 * getTextureId() call, when width and height are also copied from the bitmap. The shorter
 * constructors default to mipmaps on, linear filtering and repeat wrapping.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

public class BitmapTexture extends Texture {
    Bitmap bitmap;
    boolean mipmaps;

    public BitmapTexture(TextureFactory factory, Bitmap bitmap) {
        this(factory, bitmap, true);
    }

    public BitmapTexture(TextureFactory factory, Bitmap bitmap, boolean mipmaps) {
        this(factory, bitmap, mipmaps, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT);
    }

    public BitmapTexture(TextureFactory factory, Bitmap bitmap, boolean mipmaps, int minFilter, int magFilter, int wrapS, int wrapT) {
        super(factory, minFilter, magFilter, wrapS, wrapT);
        this.bitmap = bitmap;
        this.mipmaps = mipmaps;
    }

    // when get first time

    @Override
    public Integer getTextureId() {
        // A null id means the texture was never created or was cleared by release(), so the next
        // call builds a new one.
        if (this.textureId == null) {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
            this.textureId = GlUtil.createTexture(this.bitmap, this.minFilter, this.magFilter, this.mipmaps, this.wrapS, this.wrapT);
        }
        return super.getTextureId();
    }
}
