/*
 * Draws a level's track strip near the top of the screen in this order: a moving marker plank, the
 * clip's waveform texture, one plank per run of cells that hold placed items, then an accuracy
 * strip tinted between red and green. The waveform texture is built from SoundClip.waveform and
 * cached by imageResId. Until the background loader has produced that bitmap, drawTrack draws
 * nothing and tries again on the next call.
 */
package asd.kids_games.chartboost;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.render.App;
import app.render.BitmapTexture;
import app.render.CoordType;
import app.render.AppLog;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;

import java.util.Objects;

class TrackRenderer {
  SparseArray<Texture> textureCache = new SparseArray<>();
  ShaderProgram program;
  SceneNode waveformSprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, null, 0, 0.75f, 0.0f, 2.0f,0.1f, 1.0f, 0, 0, 0);
  SceneNode accuracySprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, null, 0, 0.75f, -0.1f, 2.0f,0.1f, 1.0f, 0, 0, 0);
  /**
   * A blank 1x1 texture reused for the marker and for every run plank.
   */
  SceneNode plankSprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, new BitmapTexture(Objects.requireNonNull(App.getGame().textureFactory), Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888)), 0f, 0.75f, 0.0f, 2.0f,0.1f, 1.0f, 0, 0, 0);


  TrackRenderer(MapScenes scenes) {
    program = new ShaderProgram(false);
    program.addSampledCoord(CoordType.model, null);
    program.ensureNodeColor();
    // Per-node colours take effect because ensureNodeColor was enabled on the program.
    waveformSprite.color = new float[]{1, 0, 0, 1};
    accuracySprite.color = new float[]{0, 0, 0, 1};
  }

  Texture createTexture(SoundClip clip) {
    if(clip.waveform==null) {
      return null;
    }
    AppLog.logInfo("TMP","texture = "+clip.imageResId);
    return new BitmapTexture(Objects.requireNonNull(App.getGame().textureFactory), clip.waveform, true);

  }

  void drawTrack(Level level) {
    SoundClip clip = level.clip;


    Texture texture = textureCache.get(clip.imageResId);
    if (texture == null) {
      texture = createTexture(clip);
      // Nothing is cached here, so the next call retries once the waveform bitmap exists.
      if(texture==null)return;
      textureCache.put(clip.imageResId, texture);
    }
    waveformSprite.texture = texture;
    accuracySprite.texture = texture;

    // The marker's x follows the scene's y over count: y = 0 gives 0.5 and y = count/2 gives 1.5.
    plankSprite.setTransform(0f+((RunnerSprite) level.scene).y/level.count*2f + 0.5f,0.75f, -0.5f, 3, 0.1f, 1.0f, 0, 0, 0);
    program.drawNode(plankSprite);
    program.drawNode(waveformSprite);
    // One plank per run of consecutive marked cells
    Integer runStart = null;
    Integer runEnd = null;
    for(int i = 0; i < level.count;i++) {
      if(level.placedItems.get(i) != null) {
        // A null runEnd marks a run as still open. The check after the loop relies on this.
        runEnd = null;
        if (runStart == null) {
          runStart = i;
        }
      } else {
        // The first empty cell closes the run, so the run covers cells runStart up to but not
        // including i.
        runEnd = i;
        if(runStart!=null ) {
          // Maps a cell index to screen x in [-1, 1]; with 10 cells, cell 5 gives
          // 5/10*2-1 = 0.
          float runLeft = runStart*1.0f/level.count*2.0f-1f;
          float runRight = runEnd*1.0f/level.count*2.0f-1f;
          // With count 10, runStart 2 and runEnd 5, the left edge is -0.6 and the right edge is 0,
          // so the plank is centred at -0.3 with width 0.6.
          plankSprite.setTransform((runRight + runLeft) / 2, 0.75f, -0.3f, -runLeft + runRight, 0.1f, 1.0f, 0, 0, 0);
          program.drawNode(plankSprite);

          runStart = null;
          runEnd = null;
        }
      }
    }
    if(runStart != null && runEnd == null) {
      float runLeft = runStart*1.0f/level.count*2.0f-1f;
      float runRight = 1f; // run reaches the right edge
      plankSprite.setTransform((runRight + runLeft) / 2, 0.75f, -0.3f, -runLeft + runRight, 0.1f, 1.0f, 0, 0, 0);
      program.drawNode(plankSprite);
    }

    // The chained assignment sets green to accuracy first and red to its complement; accuracy 0.8
    // gives red 0.2 and green 0.8.
    accuracySprite.color[0] = 1-(accuracySprite.color[1] = level.accuracy);
    program.drawNode(accuracySprite);
  }
}
