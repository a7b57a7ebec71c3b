/*
 * Keeps one node of the generated drop model per ten track lines. It repositions every node each
 * frame so the drops sink through the corridor height and restart at the top, and it skips drawing
 * while visibility is 0.
 */
package asd.kids_games.chartboost;

import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.TextureFactory;

/**
 * Rain in the corridor: a cloud of drops between the walls every interval lines, falling a little
 * each frame. Drawn only while it rains.
 */
class RainScene extends RenderBatch {
    final MapScenes.KambojiaRenderer owner;
    Model3D drops = new Model3D();
    ShaderProgram program;
    int interval = 10;
    float fall;

    RainScene(MapScenes.KambojiaRenderer owner) {
        super(owner);
        this.owner = owner;
        drops.generateRandom(300);
        program = new ShaderProgram(false);
        program.name = "rain";
        program.setVpMatrix();
        program.addTexturedCoord(CoordType.fragCoord, null, TextureFactory.createTexture(R.drawable.kapla));
        program.setMaxPixelSize(0.05f);
        program.discardBelow(0.3f);
        // Adds the corridor's wobble so the drops follow the same bend as
        // KambojiaRenderer.toScreen.
        owner.applyRainParams(program);
    }

    @Override
    public void bindModel(int line) {
        if (line % interval == 0) {
            // The transform starts as sixteen zeros; flush writes the real transform for every
            // node each frame.
            addSingle(line, new SceneNode(drops, 0, null, new float[16]));
        }
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }

    @Override
    public void flush() {
        // The clouds sink by a tenth of their height per frame and start again from the top.
        fall = (fall + 0.1f) % 1f;
        for (int i = 0; i < singles.size(); i++) {
            // Each cloud is centred on its block: key 20 gives y = 25, spanning the corridor width
            // 10, ten lines long and wallHeight 8 tall; at fall 0.9 it sits at height 0.8.
            singles.valueAt(i).setTransform(0, singles.keyAt(i) + interval / 2f, owner.wallHeight * (1f - fall),
                    owner.corridorWidth, interval, owner.wallHeight, 0, 0, 0);
        }
    }

    @Override
    public void draw() {
        if (owner.visibility > 0) {
            super.draw();
        }
    }
}
