/*
 * Builds a three-node log obstacle at each log frame and raises it out of the ground as the eye
 * comes within 40 frames. bindModel stores the target height in the plank's cachedMaterial z and
 * registers the group in the order plank, support, floor. flush reads the nodes by those indices,
 * so the order must not change. For each group in range, flush computes one rise value that lifts
 * the plank and the support, spins the plank, and steps the stone floor through its meshes.
 */
package asd.kids_games.chartboost;

import app.render.App;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Vector3;
import app.render.Texture;
import app.render.TextureFactory;

import java.util.ArrayList;

class PlankSpawner extends RenderBatch {
    final MapScenes.KambojiaRenderer renderer;
    Model3D plankModel = new Model3D("brevno", "brevno_0");
    Model3D supportModel = new Model3D("brevno", "brevno_opora_0");
    Model3D floorModel = new Model3D("brevno", "brevno_floor_", 0);

    Texture metalTexture = TextureFactory.createTexture(R.drawable.rusty_metal_texture);
    Texture stoneTexture = TextureFactory.createTexture(R.drawable.stones);

    ShaderProgram program;

    float plankSize;

    PlankSpawner(MapScenes.KambojiaRenderer renderer) {
        super(renderer);
        // Uniform scale shared by all three nodes of every group.
        plankSize = 0.25f;
        this.renderer = renderer;
        program = new ShaderProgram(false);
        program.name = "breno";

        program.setVpMatrix();
        program.addSampledCoord(CoordType.model, null);
        program.addSubframeBlend(true, true, false);

        program.addAmbilight(renderer.sunDirection, renderer.sunElevation, renderer.sunSpread);
        renderer.applyRainParams(program);
    }

    @Override
    public void bindModel(int frame) {
        if (((Level) renderer.level).obstacles.get(frame) != null) {
            ObstacleShape obstacle = ((Level) renderer.level).obstacles.get(frame);
            if (obstacle.type == ObstacleType.brevno) {
                ArrayList<SceneNode> group = new ArrayList<>();
                SceneNode plank = new SceneNode(plankModel, 0, metalTexture, 0, frame, -1, plankSize, plankSize, plankSize, 0, 0, 0);
                // Column 0 is checked bottom to top and later hits overwrite earlier ones, so the
                // highest set cell wins. With none set, the height stays at rowOffset.
                int targetRow = ((Level) renderer.level).rowOffset;
                if (obstacle.cells[0][0])
                    targetRow = ((Level) renderer.level).rowOffset;
                if (obstacle.cells[0][1])
                    targetRow = ((Level) renderer.level).rowOffset + 1;
                if (obstacle.cells[0][2])
                    targetRow = ((Level) renderer.level).rowOffset + 2;

                // Only the z component is read later, as the height the plank and the support rise
                // to.
                plank.cachedMaterial = new Vector3(0, frame, targetRow);
                SceneNode support = new SceneNode(supportModel, 0, metalTexture, 0, frame, -1, plankSize, plankSize, plankSize, 0, 0, 0);
                SceneNode floor = new SceneNode(floorModel, 0, stoneTexture, 0, frame, 0, plankSize, plankSize, plankSize, 0, 0, 0);
                // Index 0 plank, 1 support, 2 floor; flush addresses the nodes by these positions.
                group.add(plank);
                group.add(support);
                group.add(floor);
                addGroup(frame, group);
            }
        }
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }

    @Override
    public void flush() {

        for(int i = 0; i < groups.size(); i++) {
            int frame = groups.keyAt(i);

            // Groups already behind the eye have negative ahead and stay in range, with rise held
            // at its 0.999 cap.
            float ahead = frame - renderer.eyeY;
            if(ahead < 40) {
                ArrayList<SceneNode> group = groups.valueAt(i);
                float rise = 0;
                // Compares the floor's progress from the previous flush with 0 and plays a
                // randomly chosen stone sound when it matches exactly.
                if(group.get(2).progress == rise) {
                    App.getGame().getMusicPlayer().playSoundEffect(((GameActivity)App.getGame()).kamniSounds[renderer.random.nextInt(((GameActivity)App.getGame()).kamniSounds.length)], 1, 5);
                }
                // rise ramps from 0 at ahead 40 to 1 at ahead 30, so ahead 35 gives 0.5. It is
                // capped at 0.999, so frame1 = frame0+1 stays a valid mesh index.
                rise = Math.min(0.999f, -(ahead-40)/10);
                // Height moves from -1 toward the target; target 2 with rise 0.5 gives 0.5.
                float z = -1+(group.get(0).cachedMaterial.z()+1)*rise;
                // The plank turns 360 degrees every 60 frames; frameIndex 30 gives 180.
                group.get(0).setTransform(0, frame, z, plankSize, plankSize, plankSize, renderer.frameIndex / 60f % 1f * 360f, 0, 0);
                // The support follows the plank's height without rotating.
                group.get(1).setTransform(0, frame, z, plankSize, plankSize, plankSize, 0, 0, 0);
                // Steps through the floor meshes by rise; with 11 meshes and rise 0.55, frame0 is 5
                // and progress is 0.5.
                group.get(2).frame0 = (int)(rise*(group.get(2).model0.meshes.size()-1));
                group.get(2).frame1 = group.get(2).frame0+1;
                group.get(2).progress = rise*(group.get(2).model0.meshes.size()-1) - group.get(2).frame0;
            }
        }
    }
}
