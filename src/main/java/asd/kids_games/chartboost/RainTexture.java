package asd.kids_games.chartboost;

import app.render.AnimatedTexture;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.Texture;
import app.render.TextureFactory;

import java.util.ArrayList;

class RainTexture extends AnimatedTexture {

    final WaterEffects owner;
    Texture dotTexture = TextureFactory.createTexture(R.drawable.rain1dot);
    Texture emptyDotTexture = TextureFactory.createTexture(R.drawable.rain_0dots);

    RainTexture(WaterEffects owner, TextureFactory factory, ArrayList<SceneNode> entities, DrawBatch program, float[] backgroundColor,
                int min, int mag, int s, int t, int w, int h, float[] samplingStrategy, MapScenes.LakeRenderer renderer) {
        super(factory, entities, program, backgroundColor, min, mag, s, t, w, h, samplingStrategy);
        this.owner = owner;
    }

    @Override
    public void refresh() {
        // In WaterEffects owner.rain is this texture. Its own render pass is switched off, and each
        // refresh draws the single dot set below.
        owner.rain.renderPass.clearBeforeDraw = false;
        owner.rain.useDepth = false;
        // Moves the dot to a random offset of -1..1 on x and y at scale 2, so the ripples land in
        // a new place every frame.
        frames.get(0).setTransform(
                owner.renderer.random.nextFloat() * 2f - 1f, owner.renderer.random.nextFloat() * 2f - 1f, 0,
                2, 2, 1, 0, 0,
                0);
        // The chance of a dot equals rainMix[0]. At 1 or more a dot is always drawn, at 0 or
        // less never.
        frames.get(0).texture = owner.renderer.random.nextFloat() < owner.renderer.rainMix[0] ? dotTexture : emptyDotTexture;
        super.refresh();
    }
}
