package asd.kids_games.chartboost;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.render.App;
import app.render.BitmapTexture;
import app.render.CoordType;
import app.render.Log2;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;

import java.util.Objects;

/**
 * Draws the current level's waveform strip, with planks over each run of marked cells, then a bar
 * tinted by accuracy.
 */
class TrackRenderer {
  SparseArray<Texture> textureCache = new SparseArray<>();
  ShaderProgram renderer;
  SceneNode highlightSprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, null, 0, 0.75f, 0.0f, 2.0f,0.1f, 1.0f, 0, 0, 0);
  SceneNode shadowSprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, null, 0, 0.75f, -0.1f, 2.0f,0.1f, 1.0f, 0, 0, 0);
  SceneNode plankSprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, new BitmapTexture(Objects.requireNonNull(App.getGame().textureFactory), Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888)), 0f, 0.75f, 0.0f, 2.0f,0.1f, 1.0f, 0, 0, 0);


  TrackRenderer(MapScenes gameRenderer) {
    renderer = new ShaderProgram(false);
    renderer.addSampledCoord(CoordType.model, null);
    renderer.ensureNodeColor();
    highlightSprite.color = new float[]{1, 0, 0, 1};
    shadowSprite.color = new float[]{0, 0, 0, 1};
  }

  Texture createTexture(SoundClip clip) {
    if(clip.waveform==null) {
      return null;
    }
    Log2.logInfo("TMP","texture = "+clip.imageResId);
    return new BitmapTexture(Objects.requireNonNull(App.getGame().textureFactory), clip.waveform, true);

  }

  void drawTrack(Level level) {
    SoundClip clip = level.clip;


    // Textures are cached by imageResId. A null result is never cached, so a clip whose waveform
    // is not ready yet is retried on the next frame and nothing is drawn meanwhile.
    Texture texture = textureCache.get(clip.imageResId);
    if (texture == null) {
      texture = createTexture(clip);
      if(texture==null)return;
      textureCache.put(clip.imageResId, texture);
    }
    highlightSprite.texture = texture;
    shadowSprite.texture = texture;

    plankSprite.setTransform(0f+((RunnerSprite) level.scene).y/level.count*2f + 0.5f,0.75f, -0.5f, 3, 0.1f, 1.0f, 0, 0, 0);
    renderer.drawNode(plankSprite);
    renderer.drawNode(highlightSprite);
    // One plank per run of consecutive marked cells
    Integer arectX0 = null;
    Integer arectX1 = null;
    for(int i = 0; i < level.count;i++) {
      if(level.placedItems.get(i) != null) {
        // A null arectX1 marks a run as still open. The check after the loop relies on this.
        arectX1 = null;
        if (arectX0 == null) {
          arectX0 = i;
        }
      } else {
        arectX1 = i;
        if(arectX0!=null ) {
          // Maps a cell index to screen x in [-1, 1]; with 10 cells, cell 5 gives
          // 5/10*2-1 = 0.
          float rectX0line = arectX0*1.0f/level.count*2.0f-1f;
          float rectX1line = arectX1*1.0f/level.count*2.0f-1f;
          plankSprite.setTransform((rectX1line + rectX0line) / 2, 0.75f, -0.3f, -rectX0line + rectX1line, 0.1f, 1.0f, 0, 0, 0);
          renderer.drawNode(plankSprite);

          arectX0 = null;
          arectX1 = null;
        }
      }
    }
    // A run still open after the last cell is closed at the right screen edge.
    if(arectX0 != null && arectX1 == null) {
      float rectX0line = arectX0*1.0f/level.count*2.0f-1f;
      float rectX1line = 1f; // run reaches the right edge
      plankSprite.setTransform((rectX1line + rectX0line) / 2, 0.75f, -0.3f, -rectX0line + rectX1line, 0.1f, 1.0f, 0, 0, 0);
      renderer.drawNode(plankSprite);
    }

    float f = level.accuracy;
    // Green is set to the accuracy and red to its complement, so 1 gives pure green and 0 pure
    // red. The color array is changed in place on every call.
    shadowSprite.color[0] = 1-(shadowSprite.color[1] = f);
    renderer.drawNode(shadowSprite);
  }
}
