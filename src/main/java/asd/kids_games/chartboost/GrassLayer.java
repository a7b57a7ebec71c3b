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
    ShaderProgram shader;
    CameraTexture camera;
    Texture texture = TextureFactory.createTexture(R.drawable.grass);
    Model3D model;
    float brightness = 0.6f;


    GrassLayer(MapScenes.LakeRenderer renderer, String name) {
        super(renderer);
        this.renderer = renderer;

        model = new Model3D("lake", name);
        model.autoScale = true;

        shader = new ShaderProgram(false);
        shader.addSampledCoord(CoordType.model, null);
        shader.setVpMatrix();

        renderer.applySwayParams(shader);
        shader.applyPelenaMask(0.5f, 0.8f);


        ArrayList<SceneNode> drawItems = new ArrayList<>();

        // Each model has size 0.1 to 0.3, x of +0.35 or -0.35, y from -0.35 to 0.35 and a
        // whole-degree rotation from 0 to 359.
        for (int i = 0; i < 20; i++) {
            float size = renderer.random.nextFloat() * 0.2f + 0.1f;
            SceneNode tor = new SceneNode(model, 0, texture,
                    (renderer.random.nextBoolean() ? 1 : -1) * 0.35f, //x
                    renderer.random.nextFloat() * 0.7f - 0.35f, //y
                    1f/10,
                    size, //sx
                    size, //sy
                    size, //sz
                    0, 0,
                    renderer.random.nextInt(360) //rot
            );
            tor.color = renderer.tint;
            drawItems.add(tor);
        }

        ShaderProgram programFlowers = new ShaderProgram(false);
        programFlowers.addSampledCoord(CoordType.model, null);
        programFlowers.addAmbilight(renderer.lightDirection, renderer.lightX, renderer.lightZ);
        programFlowers.setVpMatrix();
        programFlowers.ensureNodeColor();
        renderer.scenes.addWindSway(programFlowers, 0.05f, renderer.phases);


        // Renders the scattered models into a 512x512 texture with a transparent background. The
        // camera sits at (0,-5,5) and looks at the origin.
        camera = new CameraTexture(Objects.requireNonNull(App.getGame().textureFactory),
                drawItems,
                programFlowers,
                new Vector3(0, -5, 5),
                new Vector3(0, 0, 0),
                new float[]{0, 0, 0, 0},
                GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                512, 512);
        camera.updateMode = RefreshMode.once;
    }

    @Override
    public void bindModel(int index) {
        // Placed on the same indices as the road tiles, using the road model and its scales. With
        // LakeRoadLayer's defaults (width 7, interval 14) sx and sy are both 0.14. A height of 0.15
        // puts it above the road at 0.1.
        if (index % renderer.roadLayer.interval == 0) {
            LakeRoadLayer roadLayer = renderer.roadLayer;
            SceneNode state = new SceneNode(roadLayer.model, 0, camera,
                    0, //x
                    index, //y
                    0.15f,
                    roadLayer.width / 50f, //sx
                    roadLayer.interval / 100f, //sy
                    0.01f, //sz
                    0, 0,
                    0//rot
            );
            state.color = new float[]{brightness, brightness, brightness, 1f};
            addSingle(index, state);
        }
    }

    @Override
    public DrawBatch getProgram() {
        return shader;
    }

    @Override
    public void flush() {
        // Level 0 renders once, levels 1 and 2 refresh at 10 fps and higher levels every frame.
        // LilyLayer already refreshes every frame at level 2.
        if (renderer.quality.level == 0) {
            camera.updateMode = RefreshMode.once;
        } else if (renderer.quality.level == 1 || renderer.quality.level == 2) {
            camera.updateMode = RefreshMode.quality10fps;
        } else {
            camera.updateMode = RefreshMode.eachFrame;
        }
    }
}
