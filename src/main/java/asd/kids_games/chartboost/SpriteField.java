/*
 * Builds five point-cloud nodes of 900 random points each, all sharing one texture and each given
 * a random start phase. Each update moves them vertically and draws them through a point program
 * whose size follows renderer.visibility; nothing is drawn at quality level 1 or below.
 */
package asd.kids_games.chartboost;

import app.render.Model3D;
import app.render.CoordType;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;

class SpriteField {
    final MapScenes.KambojiaRenderer renderer;
    SceneNode sprites[];
    int count;
    float[] pointSize;
    ShaderProgram program;

    SpriteField(MapScenes.KambojiaRenderer owner) {
        renderer = owner;
        count = 5;
        // The same array is given to the program and rewritten in update.
        pointSize = new float[]{0.01f};
        program = new ShaderProgram(false);
        program.addSampledCoord(CoordType.fragCoord, null);
        program.discardBelow(0.3f);
        program.setPixelSizeFromArray(pointSize);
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
        if (renderer.quality.level <= 1)
            return;

        pointSize[0] = 0.01f * renderer.visibility;
        // Visibility limits how many are drawn: 0.5 × 5 = 2.5, which draws i = 0, 1 and 2.
        for (int i = 0; i < count * renderer.visibility; i++) {
            // Java's % keeps the sign, so once progress drops below 0 it stays in (−1, 0], which
            // puts the y offset between −1 and 1.
            sprites[i].progress = (sprites[i].progress - 0.05f) % 1;
            sprites[i].setTransform(0, 1 + 2 * sprites[i].progress, 0, 2, 2, 2, 0, 0, 0);
            program.drawNode(sprites[i]);
        }
    }
}
