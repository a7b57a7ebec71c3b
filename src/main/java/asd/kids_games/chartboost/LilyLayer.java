/*
 * Scatters lily pads beside the lake track. A single lily model is rendered into a 128×128 camera
 * texture, and bindModel puts a plane carrying that texture at every twentieth track index, on a
 * random side. flush sets how often that texture is re-rendered, based on the renderer's quality
 * level. The layer's own program samples model coordinates, discards below 0.5 and applies the
 * renderer's sway parameters and mask.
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

class LilyLayer extends RenderBatch {

    final MapScenes.LakeRenderer renderer;
    ShaderProgram program;
    Model3D model ;
    CameraTexture lilyTexture;
    /**
     * One lily per 20 indices, so indices 0, 20, 40 and so on.
     */
    int interval = 20;
    float brightness = 0.6f;
    float width = 10;
    /**
     * Scales the lily model inside the texture, and also sets each plane's height and depth.
     */
    float size = 0.5f;


    LilyLayer(MapScenes.LakeRenderer renderer) {
        super(renderer);
        this.renderer = renderer;

        Texture texture = TextureFactory.createTexture(R.drawable.lily);


        model = new Model3D("lake", "lily_", 0);

        model.autoScale = true;
        model.showBackFaces = true;

        program = new ShaderProgram(false);
        program.addSampledCoord(CoordType.model, null);
        program.discardBelow(0.5f);
        program.setVpMatrix();

        renderer.applySwayParams(program);
        program.applyPelenaMask(0.5f, 0.8f);


        // Holds the single lily node that lilyTexture renders.
        ArrayList<SceneNode> drawItems = new ArrayList<>();

        SceneNode node = new SceneNode(model, 0, texture,
                0,//x
                0, //y
                0,
                size, //sx
                size, //sy
                1, //sz
                0, 0,
                0 //rot
        );
        node.frame1 = 1;
        // A brightness of 0.6 gives a grey of 0.6 in each channel with full alpha.
        node.color = new float[]{brightness, brightness, brightness, 1};
        drawItems.add(node);

        ShaderProgram lilyProgram = new ShaderProgram(false);
        lilyProgram.addSampledCoord(CoordType.model, null);
        lilyProgram.addAmbilight(renderer.lightDirection, renderer.lightX, renderer.lightZ);
        lilyProgram.setVpMatrix();
        lilyProgram.ensureNodeColor();
        lilyProgram.addSubframeBlend(true, false, false);


        // Uses a transparent background and linear filtering, at 128 by 128 pixels.
        lilyTexture = new CameraTexture(Objects.requireNonNull(App.getGame().textureFactory),
                drawItems,
                lilyProgram,
                new Vector3(0, -5, 1),
                new Vector3(0, 0, 0),
                new float[]{0, 0, 0, 0},
                GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                128, 128);
        // This is only the starting mode. flush replaces it on every call according to quality.
        lilyTexture.updateMode = RefreshMode.once;
    }

    @Override
    public void bindModel(int index) {
        // Indices not divisible by interval add nothing. For example, 40 gets a lily but 41 does
        // not.
        if (index % interval == 0) {
            // scale is 2 to 4. x lies on a random side at 0.7 to 1.0 of width, which is 7 to 10
            // for width 10. y is jittered within the tile.
            float scale = (renderer.random.nextFloat() * 2 + 2);
            float side = (renderer.random.nextBoolean() ? 1 : -1) * width;
            float y = index + renderer.random.nextFloat();
            // The height is scale * size / 2, which is 0.5 to 1.0 for size 0.5. The first angle is
            // turned by 90.
            SceneNode node = new SceneNode(renderer.engine.planeMesh, 0, lilyTexture,
                    side * (renderer.random.nextFloat() * 0.3f + 0.7f),//x
                    y, //y
                    (scale) * size / 2,
                    scale, //sx
                    scale, //sy
                    (scale) * size, //sz
                    90, 0,
                    0 //rot
            );
            // Assigns the renderer's tint array by reference, so every lily shares that array.
            node.color = renderer.tint;
            addSingle(index, node);
        }
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }

    @Override
    public void flush() {
        // Level 0 renders the lily once and level 1 at the quality10fps rate. Any other level,
        // including values above 2, re-renders it every frame.
        if (renderer.quality.level == 0) {
            lilyTexture.updateMode = RefreshMode.once;
        } else if (renderer.quality.level == 1) {
            lilyTexture.updateMode = RefreshMode.quality10fps;
        } else {
            lilyTexture.updateMode = RefreshMode.eachFrame;
        }
    }
}
