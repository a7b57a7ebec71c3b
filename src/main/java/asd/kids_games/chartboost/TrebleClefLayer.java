/*
 * Draws bonus items as treble clefs. The clef model is rendered into a spinning BonusTexture.
 * bindModel then places a plane with that texture at the screen position of each item placed at a
 * track index. flush logs the frame rate every 100 frames and removes this layer's clef nodes for
 * one queued row per call. The queue is a ConcurrentLinkedQueue, so rows can be added from another
 * thread while flush polls it.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.App;
import app.render.CameraTexture;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.AppLog;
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

class TrebleClefLayer extends RenderBatch {

    final MapRenderer renderer;
    Model3D model;
    Texture texture;
    ShaderProgram program;
    CameraTexture clefTexture;
    /**
     * Keys into renderer.nodesByFrame whose clef nodes should be dropped.
     */
    ConcurrentLinkedQueue<Integer> removals = new ConcurrentLinkedQueue<>();

    TrebleClefLayer(MapRenderer renderer) {
        super(renderer);
        this.renderer = renderer;
        model = new Model3D("bonus", "treble_clef");
        model.autoScale = true;

        texture = TextureFactory.createTexture(R.drawable.treble_clef);


        ShaderProgram clefProgram = new ShaderProgram(false);
        clefProgram.setVpMatrix();
        clefProgram.addSampledCoord(CoordType.model, null);

        clefProgram.addAmbilight(renderer.lightDirection, 0.7f, 0.5f);

        SceneNode clefNode = new SceneNode(model, 0, texture, 0, 0, 0, 1, 1, 1, 0, 0, 0);
        ArrayList<SceneNode> drawEntries = new ArrayList<>(1);
        drawEntries.add(clefNode);

        // For example, a sample size of 2 gives 256. On a 400×800 screen, half the smaller side is
        // 200, so the loop below halves 256 to 128 and stops.
        int size = 512 / App.getGame().bitmapCache.sampleSize;

        // halve the texture size until it fits half of the smaller screen side
        while (size > 32 && size > Math.min(App.getGame().getGameView().renderer.getScreenWidth(), App.getGame().getGameView().renderer.getScreenHeight()) * 0.5f) {
            size /= 2;
        }

        // The camera sits at (0, -10, 0) facing along +y, with a transparent clear color.
        // BonusTexture rotates the clef on each refresh.
        clefTexture = new BonusTexture(this, Objects.requireNonNull(App.getGame().textureFactory), drawEntries, clefProgram, new float[]{0, 0, 0, 0}, new Vector3(0, -10, 0), new Vector3(0, 1, 0), GLES20.GL_LINEAR, GLES20.GL_LINEAR, size, size, renderer);
        clefTexture.updateMode = RefreshMode.quality10fps;
    }

    @Override
    public void bindModel(int pos) {

        // The program is built lazily on the first bind and then reused. getProgram returns null
        // until then.
        if (program == null) {
            program = new ShaderProgram(false);
            program.name = "bonusProgram";
            program.setVpMatrix();
            program.addSampledCoord(CoordType.model, null);

            program.applyPelenaMask(0.5f, 0.8f);
        }

        // Reads the same index-keyed items that Level placed, so a position without an item adds
        // no node.
        final PlacedItem bonus = ((Level) renderer.level).placedItems.get(pos);

        if (bonus != null) {
            // Size is twice the item's scale, but never below 0.5. A scale of 0.1 gives 0.5, and a
            // scale of 0.4 gives 0.8.
            float size = Math.max(0.5f, bonus.scale * 2);
            // Only x and y go through toScreen, with z set to 0. The item's own z is used directly
            // as the node's z.
            Vector3 screenPos = renderer.toScreen(new Vector3(bonus.position.x(), bonus.position.y(), 0));

            SceneNode node = new SceneNode(renderer.engine.planeMesh, 0, clefTexture,
                    screenPos.x(), screenPos.y(), bonus.position.z(),
                    size, size, size, 90, 0, 0
            );
            addToBucket(pos, node);
        }
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }

    @Override
    public void flush() {
        // Logs only on frames that are multiples of 100, to keep the log sparse.
        if (renderer.frameIndex % 100 == 0) {
            AppLog.logInfo("FPS", renderer.engine.performanceMonitor.getFps() + "  fps. avg.   quality=" + renderer.engine.performanceMonitor.quality + " trigger =" + renderer.quality.level);
        }
        // At most one queued removal is handled per flush. Only states textured by this layer's
        // clefTexture are removed, and iterating backwards keeps the indices valid.
        if (!removals.isEmpty()) {
            Integer row = removals.poll();
            List<SceneNode> entities = renderer.nodesByFrame.get(row);
            for (int i = entities.size() - 1; i >= 0; i--) {
                SceneNode node = entities.get(i);
                if (node.texture == clefTexture) {
                    entities.remove(i);
                }
            }
        }
    }
}
