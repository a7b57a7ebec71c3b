/*
 * Places a flat road tile on every fourteenth track index, textured by a blended road texture and
 * drawn with a program that carries the lake's sway, so the tiles follow the same bend as
 * toScreen.
 */
package asd.kids_games.chartboost;

import app.render.CoordType;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.Model3D;
import app.render.ShaderProgram;
import app.render.RenderBatch;
import app.render.Texture;
import app.render.TextureFactory;

/**
 * Road tiles, one every interval indices along the track.
 */
class LakeRoadLayer extends RenderBatch {

    final MapScenes.LakeRenderer renderer;
    ShaderProgram program;
    int interval = 14;
    int width = 7;
    Texture texture = TextureFactory.createBlendedTexture(R.drawable.lake_road_texture2, R.drawable.lake_road_mask3);
    Model3D model;

    LakeRoadLayer(MapScenes.LakeRenderer renderer) {
        super(renderer);
        this.renderer = renderer;

        model = new Model3D("lake", "road0");

        program = new ShaderProgram(false);
        program.addSampledCoord(CoordType.model, null);
        program.setVpMatrix();
        program.ensureNodeColor();
        // Gives the shader the lake's sway wave, the same one LakeRenderer.toScreen applies on the
        // CPU.
        renderer.applySwayParams(program);
        program.applyPelenaMask(0.5f, 0.8f);
    }

    @Override
    public void bindModel(int index) {
        // Tiles are spaced by interval. With width 7 and interval 14 both sx and sy are 0.14. The
        // tile is turned 180 degrees and sits at height 0.1.
        if (index % interval == 0) {
            SceneNode node = new SceneNode(model, 0, texture,
                    0, //x
                    index, //y
                    0.1f,
                    width/50f, //sx
                    interval/100f, //sy
                    0.01f, //sz
                    0, 0,
                    180 //rot
            );
            // Assigns the renderer's tint array itself, so the greying that drawLayers writes into
            // it each frame reaches every tile.
            node.color = renderer.tint;
            addSingle(index, node);
        }
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }
}
