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

/**
 * Builds a log obstacle (plank, support, floor) for each matching frame and raises it as the eye
 * approaches.
 */
class PlankSpawner extends RenderBatch {
    final MapScenes.KambojiaRenderer state;
    Model3D plankModel = new Model3D("brevno", "brevno_0");
    Model3D supportModel = new Model3D("brevno", "brevno_opora_0");
    Model3D floorModel = new Model3D("brevno", "brevno_floor_", 0);

    Texture metalTexture = TextureFactory.createTexture(R.drawable.rusty_metal_texture);
    Texture stoneTexture = TextureFactory.createTexture(R.drawable.stones);

    ShaderProgram scene;

    float plankSize;

    PlankSpawner(MapScenes.KambojiaRenderer state) {
        super(state);
        plankSize = 0.25f;
        this.state = state;
        scene = new ShaderProgram(false);
        scene.name = "breno";

        scene.setVpMatrix();
        scene.addSampledCoord(CoordType.model, null);
        scene.addSubframeBlend(true, true, false);

        scene.addAmbilight(state.sunDirection, state.sunElevation, state.sunSpread);
        state.applyRainParams(scene);
    }

    @Override
    public void bindModel(int frame) {
        if (((Level) state.camera).obstacles.get(frame) != null) {
            ObstacleShape obstacle = ((Level) state.camera).obstacles.get(frame);
            if (obstacle.type == ObstacleType.brevno) {
                ArrayList<SceneNode> group = new ArrayList<>();
                SceneNode plank = new SceneNode(plankModel, 0, metalTexture, 0, frame, -1, plankSize, plankSize, plankSize, 0, 0, 0);
                // Column 0 is checked bottom to top and later hits overwrite earlier ones, so the
                // highest set cell wins. With none set, the height stays at floorLevel.
                int position = ((Level) state.camera).rowOffset;
                if (obstacle.cells[0][0])
                    position = ((Level) state.camera).rowOffset;
                if (obstacle.cells[0][1])
                    position = ((Level) state.camera).rowOffset + 1;
                if (obstacle.cells[0][2])
                    position = ((Level) state.camera).rowOffset + 2;

                // The z of cachedMaterial carries the target height, which flush reads back.
                plank.cachedMaterial = new Vector3(0, frame, position);
                SceneNode support = new SceneNode(supportModel, 0, metalTexture, 0, frame, -1, plankSize, plankSize, plankSize, 0, 0, 0);
                SceneNode floor = new SceneNode(floorModel, 0, stoneTexture, 0, frame, 0, plankSize, plankSize, plankSize, 0, 0, 0);
                // Order matters: flush indexes 0 as plank, 1 as support, 2 as floor.
                group.add(plank);
                group.add(support);
                group.add(floor);
                addGroup(frame, group);
            }
        }
    }

    @Override
    public DrawBatch getProgram() {
        return scene;
    }

    @Override
    public void flush() {

        for(int si = 0; si < groups.size(); si++) {
            int frame = groups.keyAt(si);

            float dframe = frame - state.eyeY;
            // Only groups less than 40 frames ahead of the eye are animated, including those
            // already passed.
            if(dframe < 40) {
                ArrayList<SceneNode> group = groups.valueAt(si);
                float fp = 0;
                // The stone sound plays only while the floor node's progress is exactly 0.
                if(group.get(2).progress == fp) {
                    App.getGame().getMusicPlayer().playSoundEffect(((GameActivity)App.getGame()).kamniSounds[state.random.nextInt(((GameActivity)App.getGame()).kamniSounds.length)], 1, 5);
                }
                // fp ramps from 0 at dframe 40 to 1 at dframe 30, so dframe 35 gives 0.5. It is
                // capped at 0.999, so frame1 = frame0+1 stays a valid mesh index.
                fp = Math.min(0.999f, -(dframe-40)/10);
                // Height moves from -1 toward the target; target 2 with fp 0.5 gives 0.5.
                float z = -1+(group.get(0).cachedMaterial.z()+1)*fp;
                // The plank spins one full turn every 60 frames.
                group.get(0).setTransform(0, frame, z, plankSize, plankSize, plankSize, state.frameIndex / 60f % 1f * 360f, 0, 0);
                group.get(1).setTransform(0, frame, z, plankSize, plankSize, plankSize, 0, 0, 0);
                // Steps through the floor meshes by fp; with 11 meshes and fp 0.55, frame0 is 5
                // and progress is 0.5.
                group.get(2).frame0 = (int)(fp*(group.get(2).model0.meshes.size()-1));
                group.get(2).frame1 = (int)group.get(2).frame0+1;
                group.get(2).progress = fp*(group.get(2).model0.meshes.size()-1) - group.get(2).frame0;
            }
        }
    }
}
