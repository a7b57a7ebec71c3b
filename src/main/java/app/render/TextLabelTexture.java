/*
 * Bitmap texture for a text label. The text is measured when the texture is constructed and drawn
 * into a bitmap later by a BitmapCallable on the game's thread pool.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.concurrent.Future;

public class TextLabelTexture extends AsyncBitmapTexture {
    String text;
    int fontSize;
    int textColor;
    public int widthRatio;
    Integer textSize;
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public TextLabelTexture(TextureFactory factory,
                            String text, int fontSize,
                            int textColor, float[] outWidth, Integer textSize) {
        super(factory, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT);
        this.textSize=textSize;
        this.text = text;
        this.fontSize = fontSize;
        this.textColor = textColor;
        // The measured width goes back through outWidth[0], and callers use it as the marker's
        // zoom.
        measuredWidth = GameRenderer.measureTextAspect(text, fontSize);
        outWidth[0] = measuredWidth;
        // smallest power of two above the measured width
        for (int i =0 ; i < 13; i++) {
            if (measuredWidth < (int) Math.round(Math.pow(2 , i))){
                widthRatio = (int) Math.round(Math.pow(2 , i));
                break;
            }
        }
    }

    public float measuredWidth;
    @Override
    Future<Bitmap> loadBitmap() {
        // Returns at once; the bitmap arrives later through the Future.
        return App.getGame().threadPool.submit(new BitmapCallable(this));
    }

}
