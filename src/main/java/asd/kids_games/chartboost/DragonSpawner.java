/*
 * Places a dragon model beside the corridor at each frame whose obstacle is a dragon, and animates
 * it and a stream of fire particles as the eye approaches. bindModel adds one node per dragon
 * frame to singles. Each flush walks singles twice. The first pass spawns five fire particles
 * through renderer.fireEffect when that frame's list in renderer.nodesByFrame is short, then moves
 * every fire node in the list along one shared 30-frame cycle. The second pass picks the dragon's
 * blend meshes and progress from its distance ahead.
 */
package asd.kids_games.chartboost;

import app.render.App;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;

class DragonSpawner extends RenderBatch {
    final MapScenes.KambojiaRenderer renderer;
    Model3D dragonModel = new Model3D("dragon", "dragon_", 0);
    Texture dragonTexture = TextureFactory.createTexture(R.drawable.dragon_texture);

    ShaderProgram program;

    float offsetX;
    float height;
    float scale = 5f;

    DragonSpawner(MapScenes.KambojiaRenderer renderer) {
        super(renderer);
        this.renderer = renderer;
        // With corridorWidth 10 this gives 1.4, so the fire column sits at x = -1.4.
        offsetX = renderer.corridorWidth/2-3.6f;
        height = 5;
        dragonModel.autoScale = true;
        dragonModel.showBackFaces = true;
        program = new ShaderProgram(false);
        program.setVpMatrix();
        program.addSampledCoord(CoordType.model, null);
        program.addAmbilight(renderer.sunDirection, renderer.sunElevation, renderer.sunSpread);
        program.addSubframeBlend(true, false, false);

        renderer.applyRainParams(program);

    }

    @Override
    public void bindModel(int frame) {
        // Frames with no obstacle, or with any other obstacle type, add nothing.
        if (((Level) renderer.level).obstacles.get(frame) != null && ((Level) renderer.level).obstacles.get(frame).type == ObstacleType.dragon) {
            // The dragon sits at -corridorWidth/2; the fire starts at -offsetX, 3.6 units further
            // toward the centre.
            SceneNode dragon = new SceneNode(dragonModel, 1, dragonTexture, -renderer.corridorWidth/2, frame, 5f, scale, scale, scale, 0, 0, 0);
            // This holds only until flush sets frame0 and frame1, which starts once the dragon is
            // fewer than 50 frames ahead.
            dragon.frame1 = 0;
            addSingle(frame, dragon);
        }
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }

    @Override
    public void flush() {
        // Shared cycle position in [0, 1) that repeats every 30 frames; frameIndex 45 gives 0.5.
        float phase = (renderer.frameIndex/30f)%1f;
        for(int i = 0;i < singles.size();i++) {
            int frame = singles.keyAt(i);

            // Frames already behind the eye have negative ahead, so they also pass this check.
            if(frame - renderer.eyeY < 25) {
                ArrayList<SceneNode> list = renderer.nodesByFrame.get(frame);
                if (list.size() < 2) {
                    // Spawn the fire particles once per dragon
                    Vector3 firePos = new Vector3(-offsetX, frame, 5);
                    Vector3 delta = new Vector3(1, 0, -1);
                    delta.normalize();
                    for (int j = 0; j < 5; j++) {
                        // The five particles get scales 0.4, 0.6, 0.8, 1.0 and 1.2.
                        float fireScale = 0.4f + j * 0.2f;
                        Vector3 start = new Vector3(firePos);
                        SceneNode particle = new SceneNode(renderer.fireEffect.fireBatch, 0, renderer.fireEffect.fireTexture, start.x(), start.y(), start.z(),
                                fireScale, fireScale, 2, 0, -45, 0);
                        // Keeps the spawn position on the particle.
                        particle.cachedMaterial = start;
                        particle.color = renderer.fireEffect.fireColors;
                        renderer.fireEffect.addParticle(frame, particle);
                        firePos.add(delta);
                    }
                }
                for (int j = 0; j < list.size(); j++) {
                    SceneNode particle = list.get(j);
                    // Only nodes with the fire texture are moved; other nodes in the same list are
                    // left as they are.
                    if (particle.texture == renderer.fireEffect.fireTexture) {
                        // Spreads the particles evenly over the cycle; j = 2 in a list of 5 gives
                        // 0.4.
                        float step = j * 1.0f / list.size();
                        if(particle.alpha == 0) {
                            // The second argument grows with distance ahead: 30 frames ahead gives
                            // 0.5.
                            App.getGame().getMusicPlayer().playSoundEffect(((GameActivity)App.getGame()).fireSound, (frame - renderer.eyeY)/30f*0.5f, 1);
                        }
                        // This sits inside the particle loop, so on such a frame the loop sound
                        // plays once per fire particle.
                        if(renderer.frameIndex % 70 == 0) {
                            App.getGame().getMusicPlayer().playSoundEffect(((GameActivity)App.getGame()).fireLoopSound, (frame - renderer.eyeY)/30f*0.5f, 1);
                        }
                        // Wraps into [0, 1); step 0.4 with phase 0.8 gives 0.2.
                        float totalStep = (step + phase) % 1.0f;

                        Vector3 firePos = new Vector3(-offsetX, frame, height);
                        Vector3 delta = new Vector3(5, 0, -7);
                        delta.scale(totalStep);




                        // The particle travels from the fire start along (5, 0, -7) scaled by
                        // totalStep; at 0.5 it sits 2.5 units further along x and 3.5 units lower.
                        firePos.add(delta);
                        // The x and y scales equal totalStep, so each particle grows from nothing
                        // as it moves.
                        particle.setTransform(firePos.x(),  firePos.y(),  firePos.z(), totalStep, totalStep, 2, 0, -45, 0);
                        // Alpha reaches 1 at totalStep 1/3 and keeps rising to 3 at the end of the
                        // cycle.
                        particle.alpha = totalStep*3;
                    }
                }
            }
        }
        for (int i = 0; i < singles.size(); i++) {
            SceneNode node = singles.valueAt(i);
            int frame = singles.keyAt(i);
            float ahead = frame - renderer.eyeY;
            if(ahead < 50) {
                // Closer than 20 frames, progress eases 10% per call toward the midpoint of frames
                // 1→2. Between 20 and 50 it blends frames 1→0, peaking at 1 at ahead 35 and
                // reaching 0 at 20 and 50.
                if (ahead < 20) {
                    node.frame0 = 1;
                    node.frame1 = 2;
                    node.progress += (0.5f - node.progress)*0.1f;
                } else {
                    node.frame0 = 1;
                    node.frame1 = 0;
                    node.progress = 1.0f - Math.abs((ahead - 20) / 15 - 1);
                }
            }
        }
    }
}
