package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.App;
import app.render.CameraTexture;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.Log2;
import app.render.Model3D;
import app.render.ShaderProgram;
import app.render.RefreshMode;
import app.render.RenderBatch;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Draws a spinning treble clef, rendered offscreen by BonusTexture, at each placed item's cell.
 */
class TrebleClefLayer extends RenderBatch {

    final MapRenderer character;
    Model3D model;
    Texture texture;
    ShaderProgram shader;
    CameraTexture camera;
    ConcurrentLinkedQueue<Integer> removals = new ConcurrentLinkedQueue<>();

    TrebleClefLayer(MapRenderer character) {
        super(character);
        this.character = character;
        model = new Model3D("bonus", "treble_clef");
        model.autoScale = true;

        texture = TextureFactory.createTexture(R.drawable.treble_clef);


        ShaderProgram program1 = new ShaderProgram(false);
        program1.setVpMatrix();
        program1.addSampledCoord(CoordType.model, null);

        program1.addAmbilight(character.lightDirection, 0.7f, 0.5f);

        SceneNode entry1 = new SceneNode(model, 0, texture, 0, 0, 0, 1, 1, 1, 0, 0, 0);
        ArrayList<SceneNode> drawEntries = new ArrayList<>(1);
        drawEntries.add(entry1);

        int minSize = 512;

        int minSize1 = minSize / App.getGame().bitmapCache.sampleSize;

        // halve the texture size until it fits half of the smaller screen side
        while (minSize1 > 32 && minSize1 > Math.min(App.getGame().getGameView().renderer.getScreenWidth(), App.getGame().getGameView().renderer.getScreenHeight()) * 0.5f) {
            minSize1 /= 2;
        }

        camera = new BonusTexture(this, Objects.requireNonNull(App.getGame().textureFactory), drawEntries, program1, new float[]{0, 0, 0, 0}, new Vector3(0, -10, 0), new Vector3(0, 1, 0), GLES20.GL_LINEAR, GLES20.GL_LINEAR, minSize1, minSize1, character);
        camera.updateMode = RefreshMode.quality10fps;
    }

    @Override
    public void bindModel(int pos) {

        // Built on the first bindModel, so getProgram returns null until then.
        if (shader == null) {
            shader = new ShaderProgram(false);
            shader.name = "bonusProgram";
            shader.setVpMatrix();
            shader.addSampledCoord(CoordType.model, null);

            shader.applyPelenaMask(0.5f, 0.8f);
        }

        final PlacedItem bonus = ((Level) character.camera).placedItems.get(pos);

        if (bonus != null) {
            // The sprite is never smaller than 0.5. A scale of 0.4 gives 0.8.
            float size = Math.max(0.5f, bonus.scale * 2);
            // x and y are projected with z set to 0. The item's own z is then used as depth.
            Vector3 pos2 = character.toScreen(new Vector3(bonus.position.x(), bonus.position.y(), 0));

            SceneNode state = new SceneNode(character.engine.planeMesh, 0, camera,
                    pos2.x(), pos2.y(), bonus.position.z(),
                    size, size, size, 90, 0, 0
            );
            addToBucket(pos, state);
        }
    }

    @Override
    public DrawBatch getProgram() {
        return shader;
    }

    @Override
    public void flush() {
        if (character.frameIndex % 100 == 0) {
            Log2.logInfo("FPS", character.engine.performanceMonitor.getFps() + "  fps. avg.   quality=" + character.engine.performanceMonitor.quality + " trigger =" + character.quality.level);
        }
        // At most one queued removal is handled per flush. Only states textured by this layer's
        // camera are removed, and iterating backwards keeps the indices valid.
        if (!removals.isEmpty()) {
            Integer val = removals.poll();
            List<SceneNode> entities = character.nodesByFrame.get(val);
            for (int i = entities.size() - 1; i >= 0; i--) {
                SceneNode e = entities.get(i);
                if (e.texture == camera) {
                    entities.remove(i);
                }
            }
        }
    }
}
