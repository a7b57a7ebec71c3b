/*
 * Builds the pole map's floor from one heightmap relief model, sized to the screen and drawn as a
 * node every 20 rows. The constructor loads the textures and the relief, queues the relief on the
 * engine's mesh loader, then builds and compiles four programs of growing cost. getProgram picks
 * one by the renderer's current quality level on each call, so a quality change needs no
 * rebuilding.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.App;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RenderBatch;
import app.render.SamplingPlan;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;

/**
 * Floor under the pole relief. It holds four shader programs, and the entry at the quality level's
 * index is the one drawn.
 */
class GroundLayer extends RenderBatch {
	final MapScenes.PoleRenderer renderer;
	ArrayList<ShaderProgram> programs = new ArrayList<>();
	Texture grassTexture;
	Texture snowTexture;
	Texture groundTexture;
	Texture roadTexture;
	/**
	 * Rows between relief nodes; it is also passed as each node's y scale.
	 */
	int interval = 20;
	Model3D poleRelief;
	/**
	 * Passed as each relief node's x scale.
	 */
	float xSpread = 100;
	Texture lightMask;

	GroundLayer(MapScenes.PoleRenderer renderer) {
		super(renderer);
		this.renderer = renderer;
		grassTexture = TextureFactory.createFilteredTexture(R.drawable.grass_512, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
		snowTexture = TextureFactory.createTexture(R.drawable.snow2);
		groundTexture = TextureFactory.createFilteredTexture(R.drawable.ground_1, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
		roadTexture = TextureFactory.createFilteredTexture(R.drawable.road_garden_part0, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
		// Unlike the other textures, the mask comes from getOrCreateTexture with clamp-to-edge
		// wrapping and linear filtering without mipmaps.
		lightMask = TextureFactory.getOrCreateTexture(R.drawable.light_road_snow_mask, GLES20.GL_LINEAR, GLES20.GL_LINEAR, 128, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
		poleRelief = new Model3D();
		int cacheRes = 128;
		int modelRes = 8;
		// smaller screens get a coarser relief
		while (cacheRes > 32 && cacheRes > (int) (Math.min(renderer.engine.getScreenWidth(), renderer.engine.getScreenHeight()) * 0.3f)) {
			// Both values halve together, so they stay at a 16:1 ratio. With a shortest side of
			// 200 px the limit is 60, so 128 becomes 64, then 32, and the loop stops at 32.
			cacheRes /= 2;
			modelRes /= 2;
		}
		// Both resolutions go to the bitmap cache, and loadHeightmap builds the relief from the
		// bitmap it returns.
		poleRelief.loadHeightmap(App.getGame().bitmapCache.getBitmap(App.getGame(), R.drawable.pole_relief, cacheRes, modelRes));
		poleRelief.showBackFaces = true;
		// The relief is added to the mesh loader's queuedFrames list; loading it is left to that
		// loader.
		renderer.engine.meshLoader.queuedFrames.add(poleRelief);

		// one program per quality level, from the plainest to the richest
		for (int i = 0; i < 4; i++) {
			ShaderProgram program = new ShaderProgram(false);
			program.name = "pole_floor";
			program.setVpMatrix();
			program.addTexturedCoord(CoordType.XY_Repeat, 5.0f, grassTexture);
			SamplingPlan plan = new SamplingPlan(program);
			// Added in every program, including program 0, which never samples it.
			int maskSampler = program.addSampler(lightMask, plan);
			// The layers nest: i >= 1 adds the road, i >= 2 also adds snow, and i == 3 also adds
			// ground. All of them are blended through the one lightMask sampler.
			if (i > 0) {
				if (i > 1) {
					if (i > 2) {
						int sampler = program.addSampler(groundTexture, plan);
						int coord = program.addCoordinate(CoordType.XY_Repeat, 5.0f, plan);
						int pixel = program.addSampledPixel("groundPixel_", sampler, coord, plan);
						int maskCoord = program.addCoordinate(CoordType.XY, 400.0f, plan);
						int maskPixel = program.addSampledPixel("groundMaskPixel_", maskSampler, maskCoord, plan);
						// Each mixTargets call gets target 0, a mask pixel, a layer pixel and a
						// channel letter: ground and snow use "b" and the road uses "g", and the
						// light mask later goes through mixChannel with "r". Ground is mixed
						// first, then snow, then road, so in program 3 the road comes after the
						// other layers.
						program.mixTargets(0, maskPixel, pixel, "b");
					}
					int sampler = program.addSampler(snowTexture, plan);
					int coord = program.addCoordinate(CoordType.XY_Repeat, 5.0f, plan);
					int pixel = program.addSampledPixel("snowtPixel_" + sampler, sampler, coord, plan);
					int maskCoord = program.addCoordinate(CoordType.XY, 200.0f, plan);
					int maskPixel = program.addSampledPixel("snowtMaskPixel_", maskSampler, maskCoord, plan);
					program.mixTargets(0, maskPixel, pixel, "b");
				}
				int maskCoord = program.addCoordinate(CoordType.XY_Repeat, 60.0f, plan);
				int maskPixel = program.addSampledPixel("maskPixel_roadMask", maskSampler, maskCoord, plan);
				int sampler = program.addSampler(roadTexture, plan);
				int coord = program.addCoordinate(CoordType.XY_Repeat, 3.0f, plan);
				int pixel = program.addSampledPixel("targetPixel_road_" + sampler, sampler, coord, plan);
				program.mixTargets(0, maskPixel, pixel, "g");
			}
			// Only program 0 gets no shadow and no ambient light.
			if (i > 0) {
				// Shadow and ambient light come after the texture mixes; program 0 goes straight
				// from grass to the wave parameters.
				renderer.addShadow(program);
				program.addAmbilight(new Vector3(1.0f, 0.0f, 0.0f), 1.0f, 0.1f);
			}
			// Every program gets the wave parameters and, further down, the pelena mask, so both
			// apply at every quality level.
			renderer.applyWaveParams(program);
			// The moving light mask exists only in program 3. It follows shadowPos, so it moves
			// with the shadow layer.
			if (i > 2) {
				float[] black = new float[] {0, 0, 0, 1};
				int maskCoord = program.addCoordinate(CoordType.XY_Repeat, 400.0f, plan);
				int maskPixel = program.addSampledPixel("maskPixel_lightMask", maskSampler, maskCoord, plan);
				program.mixChannel(0, maskPixel, black, "r");
				// addMoveTexture takes this mask coordinate index, so the motion applies only to
				// the light-mask lookup.
				program.addMoveTexture(maskCoord, renderer.shadowPos);
			}
			program.applyPelenaMask(0.5f, 0.8f);
			try {
				program.compile();
			} catch (Throwable ignored) {
				// a program that fails to build is still kept in the list
			}
			// The list always ends with four entries, which is what the clamp in getProgram relies
			// on.
			programs.add(program);
		}
	}

	@Override
	public void bindModel(int row) {
		// One relief node every 20 rows: rows 0, 20, 40 and so on.
		if (row % interval == 0) {
			// Row 40 gives a node at y 40, scaled 100 by 20 by 0.3 with the grass texture.
			addSingle(row, new SceneNode(poleRelief, 0,
					grassTexture, 0, row, 0,
					xSpread, interval,
					0.3f, 0, 0, 0));
		}
	}

	@Override
	public DrawBatch getProgram() {
		// Levels above 3 use the last program. A negative level is not clamped.
		return programs.get(Math.min(programs.size() - 1, renderer.quality.level));
	}
}
