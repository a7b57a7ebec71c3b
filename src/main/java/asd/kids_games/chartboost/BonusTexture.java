/*
 * Renders the treble clef model into an off-screen camera texture for a TrebleClefLayer. Each
 * refresh turns the first frame node by the renderer's frame count, then lets the base texture
 * redraw.
 */
package asd.kids_games.chartboost;

import app.render.CameraTexture;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;

class BonusTexture extends CameraTexture {

    final TrebleClefLayer owner;

    BonusTexture(TrebleClefLayer owner, TextureFactory factory, ArrayList<SceneNode> entities, DrawBatch program, float[] backgroundColor,
                 Vector3 perspectiveLocation, Vector3 perspectiveDirection,
                 int min, int mag, int w, int h, MapRenderer model) {
        super(factory, entities, program, backgroundColor, perspectiveLocation, perspectiveDirection, min, mag, w, h);
        this.owner = owner;
    }

    @Override
    public void refresh() {

        // The cast applies before the division, so frameIndex / 80 is a float and one full turn
        // takes 80 frames. For example, frame 100 gives 1.25 % 1 = 0.25, which is 90 degrees.
        frames.get(0).setTransform(0, 0, -0.5f,
                1, 1, 1, 0, 0,
                (float) owner.renderer.frameIndex / 80 % 1 * 360);
        super.refresh();

    }
}
