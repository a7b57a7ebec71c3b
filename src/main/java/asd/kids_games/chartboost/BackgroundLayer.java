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
    ShaderProgram scene;
    Texture horizonTexture = TextureFactory.createBlendedTexture(R.drawable.horizont_les, R.drawable.horizont_les_mask);

    Texture cloudTexture = TextureFactory.createTexture(R.drawable.nebo);
    SceneNode layerSprite = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, horizonTexture, 0, 0.6f, 0.99f, 2.0f,1, 2.0f, 0, 0, 0);

    BackgroundLayer(MapScenes gameRenderer) {
        scene = new ShaderProgram(false);
        scene.addSampledCoord(CoordType.model, null);
    }

    /**
     * Draws the texture repeated horizontally around centre rx and returns the width of one copy,
     * in screen units.
     */
    float drawTiled(DrawBatch program, Texture texture, float frame, float scale, float rx, float h) {

        layerSprite.texture = texture;
        texture.getTextureId();
        scale*=2;
        // Width keeps the texture's aspect on screen. Scale 0.5 doubles to 1; with aspect 1.5 and
        // a 1024x512 texture, w = 1*1.5*2 = 3.
        float w = scale * App.getGame().getGameView().renderer.getScreenHeight() / (float) App.getGame().getGameView().renderer.getScreenWidth() * texture.width / texture.height;


        layerSprite.setTransform(rx,frame, h, w,scale, 1, 0, 0, 0);


        // Repeat the layer horizontally wherever a copy overlaps the screen
        for (int i = -3; i < 3; i++) {
            float real_rx = rx - i * w;
            // A copy covers real_rx ± w/2 and is drawn only if that overlaps (-1, 1).
            if (real_rx + w / 2 > -1 &&  real_rx - w / 2 < 1) {
                layerSprite.setTransform(real_rx, frame, h, w, scale, 1, 0, 0, 0);
                program.drawNode(layerSprite);
            }
        }
        return w;

    }

    float drawAt(Texture texture, float frame, float scale, float rx, float h) {
        return drawTiled(scene, texture, frame, scale, rx, h);
    }
}
