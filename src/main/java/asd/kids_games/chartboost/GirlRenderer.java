/*
 * Draws the player character each frame with one shared SceneNode whose model and texture are
 * swapped for skin, dress, shoes, head and wings, with a draw after each swap. All parts therefore
 * share one transform and one frame pair. While the level state is active, the node advances a
 * walk cycle with step sounds on the ground, or later frames in the air. After a lost game it
 * draws the parts through a sparkle program instead, growing the model and shrinking the sparkles
 * each frame.
 */
package asd.kids_games.chartboost;

import app.render.App;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.Random;

class GirlRenderer {
	Model3D skinFrames = new Model3D("fg4", "skin_", 0);
	Model3D headFrames = new Model3D("fg4", "head_", 0);
	Model3D shoeFrames = new Model3D("fg4", "tufli_", 0);
	Model3D dressFrames = new Model3D("fg4", "dress_", 0);
	Model3D wingFrames = new Model3D("fg4", "wings0_", 0);
	Texture skinTexture,
			bodyTexture,
			shoesTexture,
			hairTexture,
			wingTexture;
	/**
	 * Model scale. It is reset to 0.01 on every normal frame and grows only after a loss.
	 */
	float scale = 0.01f;
	SceneNode skinNode;
	float[] tint = new float[] {1, 0.4f, 1, 1};
	/**
	 * Body lean in the transform: eased to 0 on the ground and up to 70 in the air.
	 */
	float tilt;
	/**
	 * Meshes 0 to 7 form the walk cycle; meshes above that are used off the ground.
	 */
	int walkFrames = 8;
	/**
	 * Sparkle size, changed in place through index 0. It is 0.3 in normal play and shrinks after a
	 * loss.
	 */
	float[] sparkleSize = new float[] {0.05f};
	ShaderProgram sparkles;

	GirlRenderer(MapScenes scenes) {
		skinTexture = TextureFactory.createTexture(R.drawable.skin_texture);
		bodyTexture = TextureFactory.createTexture(R.drawable.girl_olka_13);
		shoesTexture = TextureFactory.createTexture(R.drawable.shoes_texture);
		hairTexture = TextureFactory.createTexture(R.drawable.girl_elp_texture);
		wingTexture = TextureFactory.createTexture(R.drawable.krilya);

		skinNode = new SceneNode(skinFrames, 0, skinTexture, new float[16]);
		new SceneNode(wingFrames, 0, wingTexture, skinNode.matrix);
		tilt = 0;
		sparkles = new ShaderProgram(false);
		sparkles.name = "programNewIskri";
		sparkles.setVpMatrix();
		sparkles.addSubframeBlend(true, false, false);
		sparkles.addTexturedCoord(CoordType.fragCoord, null,
				TextureFactory.createTexture(R.drawable.iskra));
		sparkles.addPhaseWave(sparkleSize);
		sparkles.discardBelow(0.5f);
		dressFrames.showBackFaces = true;
		wingFrames.showBackFaces = true;
	}

	void animate(MapRenderer renderer) {
		// The eye point and a point one unit ahead are projected, and their difference gives the
		// on-screen direction. atan2(x, y) turns that into degrees, which are negated and offset
		// by the scene heading. Straight up on screen, (0, 1), gives 0, so the angle equals the
		// heading.
		Vector3 position = renderer.toScreen(new Vector3(renderer.eyeX, renderer.eyeY, 0.0f));
		Vector3 forward = renderer.toScreen(new Vector3(renderer.eyeX, renderer.eyeY + 1.0f, 0.0f));
		forward.subtract(position);
		float walkAngle = -(float) Math.toDegrees(Math.atan2(forward.x(), forward.y())) + renderer.level.scene.heading;

		DrawBatch batch;
		if (renderer.level.gameOver && !renderer.level.won) {
			// the character dissolves into sparkles after a lost game
			this.sparkleSize[0] = Math.max(0, this.sparkleSize[0] - 0.001f);
			this.scale += 0.005f;
			skinNode.setTransform(position.x(), position.y(), position.z() + renderer.eyeZ,
					this.scale, this.scale, this.scale,
					tilt, 0, walkAngle + 180);
			batch = this.sparkles;
			// The sparkle program carries its own texture, so only the model is swapped here.
			skinNode.model0 = this.skinFrames;
			batch.drawNode(skinNode);
			skinNode.model0 = this.dressFrames;
			batch.drawNode(skinNode);
			skinNode.model0 = this.shoeFrames;
			batch.drawNode(skinNode);
			skinNode.model0 = this.headFrames;
			batch.drawNode(skinNode);
			// The wings are drawn by the final drawNode after the branch.
			skinNode.model0 = this.wingFrames;
		} else {
			sparkleSize[0] = 0.3f;
			// Both values are reset on every normal frame, so a later loss starts from 0.3 and
			// 0.01.
			this.scale = 0.01f;
			this.skinNode.setTransform(position.x(), position.y(), position.z() + renderer.eyeZ,
					this.scale, this.scale, this.scale,
					tilt, 0, walkAngle + 180);
			if (renderer.level.isStateActive()) {
				// On the ground, walking frames 0..7 cycle. Adding 0.4 per frame moves to the
				// next frame about every third frame.
				if (((RunnerSprite) renderer.level.scene).onGround) {
					// The lean eases back by 3 per frame, from 70 to 0 in 24 frames.
					tilt = Math.max(0, tilt - 3.0f);
					if ((skinNode.progress += 0.4f) > 1) {
						// frame is the frame just finished. frame1 moves one step and wraps at
						// walkFrames, so 7 goes to 0.
						int frame = skinNode.frame1;
						skinNode.frame0 = frame;
						skinNode.frame1 = (frame + 1) % walkFrames;
						// step sound on each foot
						if (frame == 0 || frame == walkFrames / 2) {
							// Dry step sounds by default; one of the chosen set is picked at
							// random.
							int[] sounds = ((GameActivity) App.getGame()).stepSounds;
							// Water steps are used only when a KambojiaRenderer's visibility is above
							// 0.7.
							if (renderer instanceof MapScenes.KambojiaRenderer &&
									((MapScenes.KambojiaRenderer) renderer).visibility > 0.7f)
								sounds = ((GameActivity) App.getGame()).waterStepSounds;
							App.getGame().getMusicPlayer()
									.playSoundEffect(sounds[new Random().nextInt(sounds.length)], 0.1f, 1);
						}
						// Keeps the remainder, so 1.2 becomes 0.2 and the overshoot carries into
						// the next step.
						skinNode.progress %= 1;
					}
				} else {
					// tilt leans the body by up to 70 while off the ground, and eases back to 0
					// on the ground.
					tilt = Math.min(70, tilt + 3.0f);
					// Just after leaving the ground, frame0 is still a walk frame and steps by
					// 0.4. Once in the airborne frames it steps by 0.15, moving about every
					// seventh frame.
					float step = skinNode.frame0 < walkFrames ? 0.4f : 0.15f;
					skinNode.progress += step;

					// frames after the walking cycle are used while off the ground
					if (skinNode.progress > 1) {
						skinNode.frame0 = skinNode.frame1;
						// Needs more meshes than walkFrames, or the modulo divides by zero. With
						// 12 meshes, frame 11 wraps to (11+1-8)%4+8 = 8.
						skinNode.frame1 = (skinNode.frame0 + 1 - walkFrames) % (
								skinFrames.meshes.size() - walkFrames)
								+ walkFrames;
						skinNode.progress %= 1;
					}
				}
			}
			// Normal drawing uses the renderer's character program with each part's own texture.
			batch = renderer.characterProgram();
			skinNode.model0 = skinFrames;
			skinNode.texture = skinTexture;
			batch.drawNode(this.skinNode);
			skinNode.model0 = this.dressFrames;
			skinNode.texture = bodyTexture;
			// Only the dress is tinted. The color is cleared right after, so shoes, head and wings
			// draw untinted.
			skinNode.color = tint;
			batch.drawNode(skinNode);
			skinNode.color = null;
			skinNode.model0 = this.shoeFrames;
			skinNode.texture = shoesTexture;
			batch.drawNode(skinNode);

			skinNode.model0 = this.headFrames;
			skinNode.texture = this.hairTexture;
			batch.drawNode(skinNode);

			skinNode.model0 = this.wingFrames;
			skinNode.texture = wingTexture;
		}
		// Draws the wings in both branches.
		batch.drawNode(skinNode);
	}
}
