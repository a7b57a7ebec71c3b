/*
 * Builds the lake water. A pond plane follows the camera and is drawn on each update with one of
 * three water programs chosen by quality level. Level 0 samples only the water texture. Level 1
 * adds a wave texture whose coordinate is shifted by the flow uniform. Level 2 also adds a wave
 * sampled from a 32×32 rain texture that is redrawn every frame. The phase and flow arrays are
 * passed to the programs and advanced in place by update.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.AnimatedTexture;
import app.render.App;
import app.render.CoordType;
import app.render.SceneNode;
import app.render.GlslType;
import app.render.ShaderProgram;
import app.render.RefreshMode;
import app.render.SamplingPlan;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.UniformVariable;

import java.util.ArrayList;

class WaterEffects {

    final MapScenes.LakeRenderer renderer;
    ArrayList<ShaderProgram> programs = new ArrayList<>();
    float[] phase = new float[]{0};
    float[] flow = new float[]{0, 0};
    float waveScale = 20;
    AnimatedTexture rain;
    int gridSize = 32;
    SceneNode pond;

    WaterEffects(MapScenes.LakeRenderer renderer) {
        this.renderer = renderer;

        //rain

        ArrayList<SceneNode> items = new ArrayList<SceneNode>();
        // Single frame node for the rain. RainTexture sets its transform and texture on every
        // refresh.
        items.add(new SceneNode(renderer.engine.planeMesh, 0, null, new float[16]));
        ShaderProgram rainProgram = new ShaderProgram(false);
        rainProgram.addSampledCoord(CoordType.model, null);
        rain = new RainTexture(this, App.getGame().textureFactory, items, rainProgram, new float[]{0, 0, 0, 0}, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, gridSize, gridSize, null, renderer);
        rain.updateMode = RefreshMode.eachFrame;

        pond = new SceneNode(renderer.engine.planeMesh, 0, TextureFactory.createFilteredTexture(R.drawable.water6, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR), new float[16]);
        pond.color = renderer.tint;
        // The loop index is the quality level, so programs.get(n) serves quality n.
        for (int quality = 0; quality < 3; quality++) {
            ShaderProgram program = new ShaderProgram(false);
            program.name = "water" + quality;
            program.ensureNodeColor();
            program.setVpMatrix();
            program.addSampledCoord(CoordType.XY_Repeat, 10f);
            program.applyPelenaMask(0.8f, 0.95f);

            if (quality > 0) {
                Texture texture = TextureFactory.createFilteredTexture(R.drawable.wave2, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
                SamplingPlan sampling = program.addWave(0, texture, CoordType.XY_Repeat, waveScale, 0.3f, phase, 1f);
                UniformVariable flowCoord = new UniformVariable(program, "uMoveTexture" + sampling.coordIndices.get(0), GlslType.vec2, flow);
                // Inserts a line at the start of the wave coordinate's init code that adds the
                // flow uniform to that coordinate. This makes the wave texture scroll as flow
                // changes.
                program.fragVars.initCalls.get(sampling.coordIndices.get(0)).lines.add(0, "\n" + program.fragVars.initCalls.get(sampling.coordIndices.get(0)).name + "+=" + flowCoord.name + ";");
            }

            if (quality > 1) {
                // Samples the rain texture as a second wave source, which is why rain is created
                // before this loop.
                program.addWave(0, rain, CoordType.XY_Repeat, 5f, 10.1f, phase, 5);
            }
            programs.add(program);
        }
    }


    void update() {
        // Phase steps by 0.5 and wraps at 2π. For example, 6.0 goes to 6.5, which wraps to about
        // 0.217.
        phase[0] = (float) ((phase[0] + 0.5f) % (Math.PI*2f));
        // Java's % keeps the sign of the dividend, so flow x stays in (-1, 0]. For example,
        // -0.9995 goes to -1.0005, which wraps to -0.0005. flow[1] stays 0.
        flow[0] = (flow[0] - 0.001f) % 1f;

        // Centres the pond on the camera's x, half the view distance ahead in y, and scales it to
        // the view distance in both directions.
        pond.setTransform(renderer.engine.cameraPosition.x(), renderer.engine.cameraPosition.y() + renderer.engine.getViewDistance() / 2, 0, renderer.engine.getViewDistance(), renderer.engine.getViewDistance(), 1, 0, 0, 0);
        // Quality levels above 2 fall back to the last program.
        programs.get(Math.min(programs.size() - 1, renderer.quality.level)).drawNode(pond);
    }
}
