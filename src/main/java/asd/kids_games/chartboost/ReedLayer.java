/*
 * Draws reeds beside and across the lake path. The constructor renders one reed model into an
 * offscreen camera texture, then bindModel places flat planes showing that texture at depth i: a
 * single side plane every spawnInterval steps, a 20-plane cluster every 30 steps, and a large
 * plane on the lane an obstacle occupies. getProgram picks a still or wind-swaying shader by
 * quality level, and flush advances the sway phase shared with that shader and sets how often the
 * reed texture is re-rendered.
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
import app.render.Texture;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;
import java.util.Objects;

class ReedLayer extends RenderBatch {
    final MapScenes.LakeRenderer owner;
    CameraTexture reedTexture;
    Model3D model;
    ArrayList<ShaderProgram> programs = new ArrayList<>();
    Texture texture = TextureFactory.createTexture(R.drawable.kamysh);
    float sideOffset = 3.5f;
    int spawnInterval = 2;

    ReedLayer(MapScenes.LakeRenderer renderer) {
        super(renderer);
        this.owner = renderer;
        // The reed model is rendered once into reedTexture, and the planes below show that
        // texture.
        this.model = new Model3D("lake", "kamysh");
        this.model.autoScale = true;
        // Program 0 gets no wind sway and program 1 does; getProgram chooses between them by
        // quality level.
        for (int i = 0; i < 2; i++) {
            ShaderProgram program = new ShaderProgram(false);
            program.addSampledCoord(CoordType.model, null);
            program.discardBelow(0.5f);
            program.setVpMatrix();
            if (i > 0) {
                renderer.scenes.addWindSway(program, 0.05f, renderer.phases);
            }
            renderer.applySwayParams(program);
            program.applyPelenaMask(0.5f, 0.8f);
            this.programs.add(program);
        }
        ArrayList<SceneNode> nodes = new ArrayList<>();
        SceneNode node = new SceneNode(this.model, 0, this.texture, 0.0f, 0.0f, 0.0f, 4.0f, 4.0f, 1.0f, 0.0f, 0.0f, 0.0f);
        node.color = renderer.tint;
        nodes.add(node);
        ShaderProgram reedProgram = new ShaderProgram(false);
        reedProgram.addSampledCoord(CoordType.model, null);
        reedProgram.addAmbilight(renderer.lightDirection, 0.8f, renderer.lightZ);
        reedProgram.setVpMatrix();
        reedProgram.ensureNodeColor();
        // A camera at (0,-5,0.5) looking at (0,0,0.5) renders the single 4x4 reed node into a 128
        // by 512 texture that every reed plane below reuses.
        this.reedTexture = new CameraTexture(Objects.requireNonNull(App.getGame().textureFactory), nodes, reedProgram, new Vector3(0.0d, -5.0d, 0.5d), new Vector3(0.0d, 0.0d, 0.5d), new float[]{0.0f, 0.0f, 0.0f, 0.0f}, GLES20.GL_LINEAR, GLES20.GL_LINEAR, 128, 512);
        this.reedTexture.updateMode = RefreshMode.once;
    }

    @Override // app.render.RenderBatch
    public void bindModel(int i) {
        // With spawnInterval 2, each even i gets one plane of size 2..4 on a random side at
        // 0.7..1.0 times sideOffset, for example 0.85 * 3.5 = 2.975 or -2.975, placed up to 1 unit
        // past i in depth.
        if (i % this.spawnInterval == 0) {
            float size = (this.owner.random.nextFloat() * 2.0f) + 2.0f;
            float side = this.owner.random.nextBoolean() ? this.sideOffset : -this.sideOffset;
            float depth = i + this.owner.random.nextFloat();
            float offsetX = (0.7f + (this.owner.random.nextFloat() * 0.3f)) * side;
            addSingle(i, new SceneNode(this.owner.engine.planeMesh, 0, this.reedTexture, offsetX, depth, size / 2.0f, size / 4.0f, size, size, 90.0f, 0.0f, 0.0f));
        }
        if (i % 30 == 0) {
            // center is one of ±5..±14; the 20 planes spread over center-2..center+2 and sit 0.01
            // apart in depth starting at i.
            float center = (this.owner.random.nextInt(10) + 5) * (this.owner.random.nextBoolean() ? 1 : -1);
            ArrayList<SceneNode> nodes = new ArrayList<>();
            for (int j = 0; j < 20; j++) {
                float size = (this.owner.random.nextFloat() * 2.0f) + 2.0f;
                SceneNode node = new SceneNode(this.owner.engine.planeMesh, 0, this.reedTexture, (this.owner.random.nextFloat() * 4.0f) + (center - 2.0f), i + (j * 0.01f), size / 2.0f, size / 4.0f, size, size, 90.0f, 0.0f, 0.0f);
                node.color = this.owner.tint;
                nodes.add(node);
            }
            addGroup(i, nodes);
        }
        if (((Level) this.owner.level).obstacles.get(i) != null) {
            boolean[][] cells = ((Level) this.owner.level).obstacles.get(i).cells;
            // The lane is read from row 0 of the obstacle grid: cells[0], [1], [2] map to x = -1,
            // 0, 1, and a grid with row 0 empty falls back to -3. Kamish fills a whole lane, so
            // its row 0 always marks that lane.
            int lane = cells[0][0] ? -1 : cells[1][0] ? 0 : cells[2][0] ? 1 : -3;
            SceneNode node = new SceneNode(this.owner.engine.planeMesh, 0, this.reedTexture, lane, i, 3.5f, 1.75f, 7.0f, 7.0f, 90.0f, 0.0f, 0.0f);
            node.color = this.owner.tint;
            addSingle(i, node);
        }
    }

    @Override // app.render.RenderBatch
    public DrawBatch getProgram() {
        // The quality level is clamped to the last index, so levels 1 and above use the swaying
        // program.
        return this.programs.get(Math.min(this.programs.size() - 1, this.owner.quality.level));
    }

    @Override // app.render.RenderBatch
    public void flush() {
        // The phase drops by 0.1 per flush and is wrapped with % 2π; since % keeps the sign, once
        // negative it stays within (-2π, 0].
        this.owner.phases[0] = (float) ((this.owner.phases[0] - 0.1f) % 6.283185307179586d);
        // Higher quality re-renders the reed texture more often: once at level 0, at the
        // quality10fps rate at level 1, and every frame above that.
        switch (this.owner.quality.level) {
            case 0:
                this.reedTexture.updateMode = RefreshMode.once;
                return;
            case 1:
                this.reedTexture.updateMode = RefreshMode.quality10fps;
                return;
            default:
                this.reedTexture.updateMode = RefreshMode.eachFrame;
                return;
        }
    }
}
