package asd.kids_games.chartboost;

import app.render.Model3D;
import app.render.CoordType;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;

/**
 * A fixed set of count sprite nodes drawn through one shader. Each node's progress cycles and sets
 * its height.
 */
class SpriteField {
    final MapScenes.KambojiaRenderer game;
    SceneNode sprites[];
    int count;
    float[] speeds;
    ShaderProgram model;

    SpriteField(MapScenes.KambojiaRenderer owner) {
        game = owner;
        count = 5;
        speeds = new float[]{0.01f};
        model = new ShaderProgram(false);
        model.addSampledCoord(CoordType.fragCoord, null);
        model.discardBelow(0.3f);
        model.setPixelSizeFromArray(speeds);
        sprites = new SceneNode[count];

        Texture texture = TextureFactory.createTexture(R.drawable.kapla);
        for (int i = 0; i < count; i++) {
            Model3D model3D = new Model3D();
            model3D.generateRandom(900);
            sprites[i] = new SceneNode(model3D, 0, texture, new float[16]);
            sprites[i].progress = owner.random.nextFloat();
        }

    }


    void update() {
        // At detail level 0 or 1 nothing is updated or drawn.
        if (game.quality.level <= 1)
            return;

        speeds[0] = 0.01f * game.visibility;
        // visibility scales how many sprites are drawn. For example, 5 × 0.6 = 3.0, so only
        // sprites 0 to 2 are drawn.
        for (int i = 0; i < count * game.visibility; i++) {
            // Java's % keeps the sign of the dividend, so progress stays in (-1, 1). For example,
            // from 0.02 it goes to -0.03, and from -0.98 it goes to -1.03 % 1 = -0.03.
            sprites[i].progress = (sprites[i].progress - 0.05f) % 1;
            sprites[i].setTransform(0, 1 + 2 * sprites[i].progress, 0, 2, 2, 2, 0, 0, 0);
            model.drawNode(sprites[i]);
        }
    }
}
