/*
 * Draws distant tree rows along the lake. The constructor lines up randomly scaled and rotated
 * trees, each a trunk and a leaves model, across a narrow span and renders them once into a wide
 * swaying-tree texture. bindModel then places one tall plane with that texture every spawnInterval
 * steps, alternating sides of the path, and flush sets how often the texture is re-rendered by
 * quality level.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.App;
import app.render.CameraTexture;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RefreshMode;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;
import java.util.Objects;

class TreeLayer extends RenderBatch {
    final MapScenes.LakeRenderer owner;
    CameraTexture treeTexture;
    int spawnInterval = 20;
    ShaderProgram program;
    int textureSize = 256;
    int stripCount = 4;
    /**
     * cellCount = 256 * 4 = 1024 is passed as the tree texture's first dimension, and cellSize =
     * 256 / 1024 = 0.25 sizes each tree in the model span.
     */
    int cellCount = this.textureSize * this.stripCount;
    float cellSize = (this.textureSize * 1.0f) / this.cellCount;

    TreeLayer(MapScenes.LakeRenderer renderer) {
        super(renderer);
        this.owner = renderer;
        ArrayList<SceneNode> nodes = new ArrayList<>();
        Model3D trunkModel = new Model3D("lake", "derevo1_stvol");
        trunkModel.autoScale = true;
        Model3D leavesModel = new Model3D("lake", "derevo1_listva_", 1);
        leavesModel.autoScale = true;
        // Trees start at -0.375 and stop before 0.375, stepping 0.02..0.05 each time, which gives
        // roughly 15 to 38 trees.
        float x = (-0.5f) + (this.cellSize / 2.0f);
        float limitY = 0.5f - (this.cellSize / 2.0f);
        while (x < limitY) {
            float scale = 0.3f + (renderer.random.nextFloat() * 0.7f);
            float angle = 360.0f * renderer.random.nextFloat();
            SceneNode trunk = new SceneNode(trunkModel, 0, TextureFactory.createTexture(R.drawable.stvol2_256), x, 0.0f, 0.0f, this.cellSize * scale, this.cellSize * scale, scale * 0.8f, 0.0f, 0.0f, angle);
            SceneNode leaves = new SceneNode(leavesModel, 0, TextureFactory.createFilteredTexture(R.drawable.listva4_512, GLES20.GL_LINEAR, GLES20.GL_LINEAR), x, 0.0f, 0.0f, this.cellSize * scale, this.cellSize * scale, scale * 0.95f, 0.0f, 0.0f, angle);
            leaves.frame1 = 1;
            nodes.add(leaves);
            nodes.add(trunk);
            x += (renderer.random.nextFloat() * 0.03f) + 0.02f;
        }
        ShaderProgram treeProgram = new ShaderProgram(false);
        treeProgram.setVpMatrix();
        treeProgram.addSubframeBlend(true, false, false);
        treeProgram.addSampledCoord(CoordType.model, null);
        treeProgram.addAmbilight(renderer.lightDirection, 0.7f, 0.6f);
        this.treeTexture = new SwayingTreesTexture(this, Objects.requireNonNull(App.getGame().textureFactory), nodes, treeProgram, new Vector3(0.0f, -10.0f, 2.0f), new Vector3(0.0d, 0.0d, 0.45d), new float[]{0.0f, 0.0f, 0.0f, 0.0f}, GLES20.GL_LINEAR, GLES20.GL_LINEAR, this.cellCount, this.textureSize, renderer);
        this.treeTexture.updateMode = RefreshMode.once;
        this.program = new ShaderProgram(false);
        this.program.setVpMatrix();
        this.program.ensureNodeColor();
        this.program.applyPelenaMask(0.6f, 0.9f);
        this.program.addSampledCoord(CoordType.model, null);
    }

    @Override // app.render.RenderBatch
    public void bindModel(int i) {
        if (i % this.spawnInterval == 0) {
            // Even multiples of spawnInterval (0, 40, 80) go to x = 30 and odd ones (20, 60) to x
            // = -30; the last argument turns each plane by -75 or 75 degrees to match its side,
            // and height is 4 * 15 = 60.
            float side = (i % (this.spawnInterval * 2)) == 0 ? 30.0f : -30.0f;
            float height = this.stripCount * 15.0f;
            SceneNode node = new SceneNode(this.owner.engine.planeMesh, 0, this.treeTexture, side, i, 7.5f, height, 15.0f, 1.0f, 90.0f, 0.0f, side < 0.0f ? 75.0f : -75.0f);
            node.color = this.owner.tint;
            addToBucket(i, node);
        }
    }

    @Override // app.render.RenderBatch
    public DrawBatch getProgram() {
        return this.program;
    }

    @Override // app.render.RenderBatch
    public void flush() {
        // Higher quality re-renders the tree texture more often: once at level 0, at the
        // quality10fps rate at level 1, and every frame above that.
        switch (this.owner.quality.level) {
            case 0:
                this.treeTexture.updateMode = RefreshMode.once;
                return;
            case 1:
                this.treeTexture.updateMode = RefreshMode.quality10fps;
                return;
            default:
                this.treeTexture.updateMode = RefreshMode.eachFrame;
                return;
        }
    }
}
