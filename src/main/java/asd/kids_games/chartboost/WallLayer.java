/*
 * Builds two shader programs and picks one by quality level. Pass 0 has sun ambilight, the mask
 * and rain settings; pass 1 adds the renderer's overlay on top. bindModel gives each edge a
 * randomly chosen wall model with a random 180-degree flip and attaches three extra textures.
 * ColumnLayer and DecorLayer draw through this layer's program.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES31;

import app.render.Model3D;
import app.render.EffectType;
import app.render.CoordType;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.RenderBatch;
import app.render.DrawBatch;

import java.util.ArrayList;

/**
 * Places a pair of wall nodes at both track edges every wallLength distance units. The shader
 * program depends on the detail level.
 */
class WallLayer extends RenderBatch {
    final MapScenes.KambojiaRenderer renderer;

    Texture wallTexture = TextureFactory.createFilteredTexture(R.drawable.walls, GLES31.GL_LINEAR_MIPMAP_LINEAR, GLES31.GL_LINEAR);
    Texture floorTexture = TextureFactory.createFilteredTexture(R.drawable.ivi1texture, GLES31.GL_LINEAR_MIPMAP_LINEAR, GLES31.GL_LINEAR);
    Texture wallMaskTexture = TextureFactory.createTexture(R.drawable.walls_mask);

    ArrayList<ShaderProgram> programs = new ArrayList<>();
    float scale = 1f / 50;
    Model3D wallModels[] = new Model3D[]{new Model3D("Level_2", "wall"),
            new Model3D("Level_2", "wall1"),
            new Model3D("Level_2", "wall2")};
    /**
     * Each node receives the textures in this order: floor, mask, wall.
     */
    Texture textures[] = new Texture[]{floorTexture, wallMaskTexture, wallTexture};

    WallLayer(final MapScenes.KambojiaRenderer owner) {
        super(owner);
        renderer = owner;
        for (int pass = 0; pass < 2; pass++) {

            ShaderProgram program = new ShaderProgram(false);
            program.name = "walls " + pass;
            program.setVpMatrix();

//wall shader
            program.addTexturedCoord(
                    CoordType.model, null, TextureFactory.createTexture(R.drawable.walls));
            program.addAmbilight(renderer.sunDirection, renderer.sunElevation, renderer.sunSpread);
            program.applyPelenaMask(0.5f, 0.8f);
            // Rain parameters go to both passes; only pass 1 also gets the overlay.
            owner.applyRainParams(program);
            if (pass > 0)
                owner.addOverlay(program);
            programs.add(program);
        }
    }

    @Override
    public void bindModel(int distance) {
        // wallLength must be nonzero, or this modulo throws ArithmeticException.
        if (distance % (renderer.wallLength) != 0)
            return;
        ArrayList<SceneNode> nodes = new ArrayList<>(2);
        // Each side picks its model and flip independently, using four random values per boundary,
        // so the two walls can differ.
        nodes.add(new SceneNode(wallModels[renderer.random.nextInt(wallModels.length)], 0, wallTexture,
                renderer.corridorWidth / 2f, distance, 0, scale * 4, renderer.wallLength * scale, renderer.wallHeight * scale, 0, 0, 180 * renderer.random.nextInt(2)));
        nodes.add(new SceneNode(wallModels[renderer.random.nextInt(wallModels.length)], 0, wallTexture,
                -renderer.corridorWidth / 2f, distance, 0, scale * 4, renderer.wallLength * scale, renderer.wallHeight * scale, 0, 0, 180 * renderer.random.nextInt(2)));
        addGroup(distance, nodes);
        for (SceneNode node : nodes){
            // Every node is given the same textures array.
            node.setExtra(EffectType.ExtraTextures, textures);
            node.color = renderer.tint;
        }
    }

    @Override
    public DrawBatch getProgram() {
        // Level 0 gets pass 0, and any level of 1 or more gets pass 1; level 3 gives min(1, 3) =
        // 1.
        return programs.get(Math.min(programs.size() - 1, renderer.quality.level));
    }
}
