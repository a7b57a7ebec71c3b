/*
 * Runs on the game thread pool for one SoundClip. It creates the clip's player and attaches the
 * error listener. It then samples the blue channel of the first row of the clip's image into
 * heights, which come back through the clip's future. It also builds a white bar bitmap, sized
 * from the screen, and stores it in owner.waveform for TrackRenderer.
 */
package asd.kids_games.chartboost;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.render.App;

import java.util.concurrent.Callable;

class WaveformLoader implements Callable {

    final SoundClip owner;

    WaveformLoader(SoundClip owner) {
        this.owner = owner;
    }

    @Override
    public float[] call() {
        // createPlayer sets owner.duration, which sampleCount needs, so it must run first.
        owner.player = owner.createPlayer();

        owner.player.setOnErrorListener(new PlayerErrorListener(this));
        Bitmap waveform =
                BitmapFactory.decodeResource(App.getAppContext().getResources(), owner.imageResId, null);
        // About 12.4 samples per second of audio; a 10 s clip gives 124.
        int sampleCount = (int)(owner.duration*31.0f*0.4f);
        float[] heights = new float[sampleCount];
        for(int i = 0; i < sampleCount;i++) {
            // Samples are spaced evenly across the image width and normalised to [0, 1].
            heights[i] = Color.blue(waveform.getPixel(i * waveform.getWidth() / sampleCount, 0)) / 255.0f;
        }

        int screenSize = Math.max(App.getGame().getGameView().renderer.getScreenWidth(), App.getGame().getGameView().renderer.getScreenHeight());
        // Half of the smallest power of two (at least 2) that covers the screen size
        int size = 2;
        while(screenSize > size) {
            size*=2;
        }
        // A 1920-pixel screen grows size to 2048 and then halves it to 1024.
        size/=2;
        int barHeight = 16;
        Bitmap scaled = Bitmap.createScaledBitmap( waveform, size, 1, false);
        Bitmap bars = Bitmap.createBitmap(size, barHeight, Bitmap.Config.ARGB_8888);
        for(int i = 0; i < size;i++) {
            float value = Color.blue(
                    scaled.getPixel(i, 0)) / 255.0f;
            int h = (int)(value*barHeight);
            // Bars are centred vertically; a value of 0.5 gives h = 8 and fills rows 4 to 11.
            for(int j = barHeight/2-h/2; j < barHeight/2+h/2; j++) {
                bars.setPixel(i, j, Color.WHITE);
            }

        }
        // Only the bars image outlives this call.
        waveform.recycle();
        scaled.recycle();
        owner.waveform = bars;
        return heights;
    }
}
