package asd.kids_games.chartboost;

import app.render.Model3D;
import app.render.SceneNode;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.RenderBatch;
import app.render.DrawBatch;

class DecorLayer extends RenderBatch {
    final MapScenes.KambojiaRenderer game;

    Model3D wallDecorModel, columnDecorModel;
    Texture decorTexture = TextureFactory.createTexture(R.drawable.ivi1texture);
    float scale = 1 / 50f;

    DecorLayer(final MapScenes.KambojiaRenderer owner) {
        super(owner);
        game = owner;
        wallDecorModel = new Model3D("Level_2",
                "wall_decor", 1);
        columnDecorModel = new Model3D("Level_2", "kolonna_decor", 1);

    }

    @Override
    public void bindModel(int distance) {
        if (distance % game.wallLength != 0)
            return;
        // One slot in four (nextInt(4) == 0) gets a centred column decor one unit wider than the
        // track. The rest get a wall decor on one side.
        if (game.random.nextInt(4) == 0) {
            SceneNode d = new SceneNode(columnDecorModel, game.random.nextInt(2), decorTexture,
                    0, distance, 0, (game.corridorWidth + 1) * scale, game.wallLength * scale, game.wallHeight * scale, 0, 0, 180 * (!game.random.nextBoolean() ? 0 : 1));
            addSingle(distance, d);
            d.color = game.tint;
        } else {
            boolean inverse = game.random.nextBoolean();
            // inverse picks the side and the turn together: +width/2 with 180 degrees, or -width/2
            // with 0, so one model mirrors onto either wall.
            SceneNode d = new SceneNode(wallDecorModel, game.random.nextInt(2), decorTexture,
                    game.corridorWidth / 2f * (inverse ? 1 : -1), distance, 0, scale * 4, game.wallLength * scale, game.wallHeight * scale,
                    0, 0, 180 * (!inverse ? 0 : 1));
            addSingle(distance, d);
            d.color = game.tint;
        }
    }

    @Override
    public void draw() {
        // Nodes are still added at low detail levels, but they are drawn only above level 1.
        if (game.quality.level > 1)
            super.draw();
    }

    @Override
    public DrawBatch getProgram() {
        return game.wallLayer.getProgram();
    }
}
