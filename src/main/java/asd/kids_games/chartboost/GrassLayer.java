/*
 * Two programs work together: grassProgram renders the scattered nodes into patchTexture, and
 * program draws road-shaped nodes carrying that texture. The constructor reads the renderer's
 * random, tint, light values and phases, so these must be ready before the layer is made.
 * bindModel reads renderer.roadLayer and adds a node only on rows matching its interval. flush
 * sets how often patchTexture re-renders from the renderer's quality level.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.App;
import app.render.CameraTexture;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.Model3D;
import app.render.ShaderProgram;
import app.render.RefreshMode;
import app.render.RenderBatch;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Draws a decal on each road tile, textured by a one-off render of 20 randomly scattered lake
 * models.
 */
class GrassLayer extends RenderBatch {

    final MapScenes.LakeRenderer renderer;
    ShaderProgram program;
    CameraTexture patchTexture;
    Texture texture = TextureFactory.createTexture(R.drawable.grass);
    Model3D model;
    /**
     * Grey level for each decal's colour; every bindModel node gets its own new array, so a change
     * affects only nodes made afterwards.
     */
    float brightness = 0.6f;


    GrassLayer(MapScenes.LakeRenderer renderer, String name) {
        super(renderer);
        this.renderer = renderer;

        model = new Model3D("lake", name);
        model.autoScale = true;

        program = new ShaderProgram(false);
        program.addSampledCoord(CoordType.model, null);
        program.setVpMatrix();

        // The decal program takes the renderer's sway parameters and the pelena mask, with the
        // same 0.5 and 0.8 values GroundLayer uses.
        renderer.applySwayParams(program);
        program.applyPelenaMask(0.5f, 0.8f);


        ArrayList<SceneNode> drawItems = new ArrayList<>();

        // Each model has size 0.1 to 0.3, x of +0.35 or -0.35, y from -0.35 to 0.35 and a
        // whole-degree rotation from 0 to 359.
        for (int i = 0; i < 20; i++) {
            float size = renderer.random.nextFloat() * 0.2f + 0.1f;
            SceneNode node = new SceneNode(model, 0, texture,
                    (renderer.random.nextBoolean() ? 1 : -1) * 0.35f, //x
                    renderer.random.nextFloat() * 0.7f - 0.35f, //y
                    1f/10,
                    size, //sx
                    size, //sy
                    size, //sz
                    0, 0,
                    renderer.random.nextInt(360) //rot
            );
            // Every model node shares the renderer's tint array, so a later change to tint shows
            // in any re-render of the patch.
            node.color = renderer.tint;
            drawItems.add(node);
        }

        // A separate program for the offscreen pass: model coordinates, the renderer's light
        // values, node colour, and wind sway with 0.05 and the renderer's phases.
        ShaderProgram grassProgram = new ShaderProgram(false);
        grassProgram.addSampledCoord(CoordType.model, null);
        grassProgram.addAmbilight(renderer.lightDirection, renderer.lightX, renderer.lightZ);
        grassProgram.setVpMatrix();
        grassProgram.ensureNodeColor();
        renderer.scenes.addWindSway(grassProgram, 0.05f, renderer.phases);


        // Renders the scattered models into a 512x512 texture with a transparent background. The
        // camera sits at (0,-5,5) and looks at the origin.
        patchTexture = new CameraTexture(Objects.requireNonNull(App.getGame().textureFactory),
                drawItems,
                grassProgram,
                new Vector3(0, -5, 5),
                new Vector3(0, 0, 0),
                new float[]{0, 0, 0, 0},
                GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                512, 512);
        // Set to render once here; flush later replaces it with a mode chosen by quality level.
        patchTexture.updateMode = RefreshMode.once;
    }

    /**
     * Called with row indices; with the default interval 14, only rows 0, 14, 28 and so on get a
     * decal.
     */
    @Override
    public void bindModel(int index) {
        // Placed on the same indices as the road tiles, using the road model and its scales. With
        // LakeRoadLayer's defaults (width 7, interval 14) sx and sy are both 0.14. A height of 0.15
        // puts it above the road at 0.1.
        if (index % renderer.roadLayer.interval == 0) {
            LakeRoadLayer roadLayer = renderer.roadLayer;
            SceneNode node = new SceneNode(roadLayer.model, 0, patchTexture,
                    0, //x
                    index, //y
                    0.15f,
                    roadLayer.width / 50f, //sx
                    roadLayer.interval / 100f, //sy
                    0.01f, //sz
                    0, 0,
                    0//rot
            );
            node.color = new float[]{brightness, brightness, brightness, 1f};
            addSingle(index, node);
        }
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }

    @Override
    public void flush() {
        // Level 0 renders once, levels 1 and 2 refresh at 10 fps and higher levels every frame.
        // LilyLayer already refreshes every frame at level 2.
        if (renderer.quality.level == 0) {
            patchTexture.updateMode = RefreshMode.once;
        } else if (renderer.quality.level == 1 || renderer.quality.level == 2) {
            patchTexture.updateMode = RefreshMode.quality10fps;
        } else {
            patchTexture.updateMode = RefreshMode.eachFrame;
        }
    }
}
