package app.render;

import android.graphics.Bitmap;

import java.util.concurrent.Future;

public class BitmapResource extends AsyncBitmapTexture {
    Integer sourceId;

    public BitmapResource(TextureFactory textureFactory, Integer num, int i, int i2, int i3, int i4, int i5) {
        super(textureFactory, i, i2, i4, i5);
        this.sourceId = num;
        // The third size argument is kept as maxSize instead of being passed to the superclass.
        this.maxSize = i3;
    }

    @Override
    Future<Bitmap> loadBitmap() {
        // Decoding runs on the game's async executor; the future yields the bitmap.
        return App.getGame().threadPool.submit(new BitmapLoader(this));
    }
}
