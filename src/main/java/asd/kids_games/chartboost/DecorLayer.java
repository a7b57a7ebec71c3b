/*
 * Adds one randomly chosen decoration at each wall boundary. With chance 1 in 4 it is a column
 * decoration centred across the corridor; otherwise it is a wall decoration on a random side. It
 * shares WallLayer's program and is drawn only above quality level 1.
 */
package asd.kids_games.chartboost;

import app.render.Model3D;
import app.render.SceneNode;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.RenderBatch;
import app.render.DrawBatch;

class DecorLayer extends RenderBatch {
    final MapScenes.KambojiaRenderer renderer;

    Model3D wallDecorModel, columnDecorModel;
    Texture decorTexture = TextureFactory.createTexture(R.drawable.ivi1texture);
    float scale = 1 / 50f;

    DecorLayer(final MapScenes.KambojiaRenderer owner) {
        super(owner);
        renderer = owner;
        wallDecorModel = new Model3D("Level_2",
                "wall_decor", 1);
        columnDecorModel = new Model3D("Level_2", "kolonna_decor", 1);

    }

    @Override
    public void bindModel(int distance) {
        if (distance % renderer.wallLength != 0)
            return;
        // nextInt(4) returns 0 for one of four values, so about a quarter of boundaries get the
        // centred piece.
        if (renderer.random.nextInt(4) == 0) {
            // Width corridorWidth + 1 spans one unit past the corridor; the 180-degree turn is a
            // separate coin flip.
            SceneNode node = new SceneNode(columnDecorModel, renderer.random.nextInt(2), decorTexture,
                    0, distance, 0, (renderer.corridorWidth + 1) * scale, renderer.wallLength * scale, renderer.wallHeight * scale, 0, 0, 180 * (!renderer.random.nextBoolean() ? 0 : 1));
            addSingle(distance, node);
            node.color = renderer.tint;
        } else {
            // When inverse is true the piece goes on the positive wall, turned 180 degrees
            // (corridorWidth 6 gives x = 3); when false it goes at x = −3, unturned.
            boolean inverse = renderer.random.nextBoolean();
            SceneNode node = new SceneNode(wallDecorModel, renderer.random.nextInt(2), decorTexture,
                    renderer.corridorWidth / 2f * (inverse ? 1 : -1), distance, 0, scale * 4, renderer.wallLength * scale, renderer.wallHeight * scale,
                    0, 0, 180 * (!inverse ? 0 : 1));
            addSingle(distance, node);
            node.color = renderer.tint;
        }
    }

    @Override
    public void draw() {
        // At levels 0 and 1 nodes are still bound but not drawn.
        if (renderer.quality.level > 1)
            super.draw();
    }

    @Override
    public DrawBatch getProgram() {
        return renderer.wallLayer.getProgram();
    }
}
