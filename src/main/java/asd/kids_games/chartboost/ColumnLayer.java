/*
 * Places a pair of columns, one inset from each corridor wall, at every fourth wall boundary. The
 * columns are drawn through WallLayer's shader program, and each node takes the renderer's tint.
 */
package asd.kids_games.chartboost;

import app.render.Model3D;
import app.render.SceneNode;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.RenderBatch;
import app.render.DrawBatch;

import java.util.ArrayList;

class ColumnLayer extends RenderBatch {
    final MapScenes.KambojiaRenderer renderer;

    Model3D columnModel;
    Texture wallTexture = TextureFactory.createTexture(R.drawable.walls);
    /**
     * Pulls each column this far in from the wall line; with corridorWidth 6 the columns sit at x
     * = −1.1 and 1.1.
     */
    float offset = 1.9f;
    /**
     * Multiplies wallLength and wallHeight into the node size; wallLength 5 gives 0.1.
     */
    float scale = 1 / 50f;

    ColumnLayer(final MapScenes.KambojiaRenderer owner) {
        super(owner);
        renderer = owner;
        columnModel = new Model3D("Level_2", "kolonna");
        Model3D columnCrack = new Model3D("Level_2", "kolonna_broken_part", 1);
        Model3D columnDecor = new Model3D("Level_2", "kolonna_decor0");

    }

    @Override
    public void bindModel(int distance) {
        // Columns appear every 4 × wallLength units. For example, with wallLength 5 they appear at
        // distances 0, 20, 40 and so on.
        if (distance % (renderer.wallLength * 4) != 0)
            return;
        ArrayList<SceneNode> nodes = new ArrayList<>(2);
        // Both nodes use the same model, texture and size and differ only in the sign of x.
        nodes.add(new SceneNode(columnModel, 0, wallTexture,
                -renderer.corridorWidth / 2f + offset, distance, 0, renderer.wallLength * scale, renderer.wallLength * scale, renderer.wallHeight * scale, 0, 0, 0));
        nodes.add(new SceneNode(columnModel, 0, wallTexture,
                renderer.corridorWidth / 2f - offset, distance, 0, renderer.wallLength * scale, renderer.wallLength * scale, renderer.wallHeight * scale, 0, 0, 0));
        for (SceneNode node : nodes) {
            node.color = renderer.tint;
        }
        addGroup(distance, nodes);
    }

    @Override
    public DrawBatch getProgram() {
        // Draws with wallLayer's program, so both layers share one shader.
        return renderer.wallLayer.getProgram();
    }

}
