package asd.kids_games.chartboost;

import app.render.App;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;

class BackgroundLayer {
    float parallax;
    ShaderProgram plainProgram;
    Texture horizonTexture = TextureFactory.createBlendedTexture(R.drawable.horizont_les, R.drawable.horizont_les_mask);

    Texture cloudTexture = TextureFactory.createTexture(R.drawable.nebo);
    SceneNode layerSprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, horizonTexture, 0, 0.6f, 0.99f, 2.0f,1, 2.0f, 0, 0, 0);

    BackgroundLayer(MapScenes scenes) {
        plainProgram = new ShaderProgram(false);
        plainProgram.addSampledCoord(CoordType.model, null);
    }

    /**
     * Draws the texture repeated horizontally around centre x and returns the width of one copy,
     * in screen units.
     */
    float drawTiled(DrawBatch program, Texture texture, float y, float scale, float x, float z) {

        layerSprite.texture = texture;
        texture.getTextureId();
        scale*=2;
        // Width keeps the texture's aspect on screen. Scale 0.5 doubles to 1; with aspect 1.5 and
        // a 1024x512 texture, w = 1*1.5*2 = 3.
        float w = scale * App.getGame().getGameView().renderer.getScreenHeight() / App.getGame().getGameView().renderer.getScreenWidth() * texture.width / texture.height;


        layerSprite.setTransform(x,y, z, w,scale, 1, 0, 0, 0);


        // Repeat the layer horizontally wherever a copy overlaps the screen
        for (int i = -3; i < 3; i++) {
            float copyX = x - i * w;
            // A copy covers copyX ± w/2 and is drawn only if that overlaps (-1, 1).
            if (copyX + w / 2 > -1 &&  copyX - w / 2 < 1) {
                layerSprite.setTransform(copyX, y, z, w, scale, 1, 0, 0, 0);
                program.drawNode(layerSprite);
            }
        }
        return w;

    }

    float drawAt(Texture texture, float y, float scale, float x, float z) {
        return drawTiled(plainProgram, texture, y, scale, x, z);
    }
}
