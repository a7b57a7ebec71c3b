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
	final MapScenes.PoleRenderer outerClass;
	ArrayList<ShaderProgram> poles = new ArrayList<>();
	Texture grassTexture;
	Texture snowTexture;
	Texture groundTexture;
	Texture roadTexture;
	int interval = 20;
	Model3D poleRelief;
	float xSpread = 100;
	Texture lightMask;

	GroundLayer(MapScenes.PoleRenderer outerClass) {
		super(outerClass);
		this.outerClass = outerClass;
		grassTexture = TextureFactory.createFilteredTexture(R.drawable.grass_512, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
		snowTexture = TextureFactory.createTexture(R.drawable.snow2);
		groundTexture = TextureFactory.createFilteredTexture(R.drawable.ground_1, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
		roadTexture = TextureFactory.createFilteredTexture(R.drawable.road_garden_part0, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
		lightMask = TextureFactory.getOrCreateTexture(R.drawable.light_road_snow_mask, GLES20.GL_LINEAR, GLES20.GL_LINEAR, 128, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
		poleRelief = new Model3D();
		int cacheRes = 128;
		int modelRes = 8;
		// smaller screens get a coarser relief
		while (cacheRes > 32 && cacheRes > (int) (Math.min(outerClass.engine.getScreenWidth(), outerClass.engine.getScreenHeight()) * 0.3f)) {
			// Both values halve together, so they stay at a 16:1 ratio. With a shortest side of
			// 200 px the limit is 60, so 128 becomes 64, then 32, and the loop stops at 32.
			cacheRes /= 2;
			modelRes /= 2;
		}
		poleRelief.loadHeightmap(App.getGame().bitmapCache.getBitmap(App.getGame(), R.drawable.pole_relief, cacheRes, modelRes));
		poleRelief.showBackFaces = true;
		outerClass.engine.meshLoader.queuedFrames.add(poleRelief);

		// one program per quality level, from the plainest to the richest
		for (int i = 0; i < 4; i++) {
			ShaderProgram pixels = new ShaderProgram(false);
			pixels.name = "pole_floor";
			pixels.setVpMatrix();
			pixels.addTexturedCoord(CoordType.XY_Repeat, 5.0f, grassTexture);
			SamplingPlan plan = new SamplingPlan(pixels);
			int texture = pixels.addSampler(lightMask, plan);
			// The layers nest: i >= 1 adds the road, i >= 2 also adds snow, and i == 3 also adds
			// ground. All of them are blended through the one lightMask sampler.
			if (i > 0) {
				if (i > 1) {
					if (i > 2) {
						int maskE = texture;
						int texture2 = pixels.addSampler(groundTexture, plan);
						int texture22 = pixels.addCoordinate(CoordType.XY_Repeat, 5.0f, plan);
						int p2 = pixels.addSampledPixel("groundPixel_", texture2, texture22, plan);
						int texture4 = pixels.addCoordinate(CoordType.XY, 400.0f, plan);
						int lp0 = pixels.addSampledPixel("groundMaskPixel_", maskE, texture4, plan);
						pixels.mixTargets(0, lp0, p2, "b");
					}
					int texture2 = pixels.addSampler(snowTexture, plan);
					int texture22 = pixels.addCoordinate(CoordType.XY_Repeat, 5.0f, plan);
					int p2 = pixels.addSampledPixel("snowtPixel_" + texture2, texture2, texture22, plan);
					int maskE = texture;
					int texture4 = pixels.addCoordinate(CoordType.XY, 200.0f, plan);
					int lp0 = pixels.addSampledPixel("snowtMaskPixel_", maskE, texture4, plan);
					pixels.mixTargets(0, lp0, p2, "b");
				}
				int maskE = texture;
				int texture4 = pixels.addCoordinate(CoordType.XY_Repeat, 60.0f, plan);
				int lp0 = pixels.addSampledPixel("maskPixel_roadMask", maskE, texture4, plan);
				int texture2 = pixels.addSampler(roadTexture, plan);
				int texture22 = pixels.addCoordinate(CoordType.XY_Repeat, 3.0f, plan);
				int p2 = pixels.addSampledPixel("targetPixel_road_" + texture2, texture2, texture22, plan);
				pixels.mixTargets(0, lp0, p2, "g");
			}
			// Only program 0 gets no shadow and no ambient light.
			if (i > 0) {
				outerClass.addShadow(pixels);
				pixels.addAmbilight(new Vector3(1.0f, 0.0f, 0.0f), 1.0f, 0.1f);
			}
			outerClass.applyWaveParams(pixels);
			// The moving light mask exists only in program 3. It follows shadowPos, so it moves
			// with the shadow layer.
			if (i > 2) {
				float[] mx0 = new float[] {0, 0, 0, 1};
				int texture4 = pixels.addCoordinate(CoordType.XY_Repeat, 400.0f, plan);
				int lp0 = pixels.addSampledPixel("maskPixel_lightMask", texture, texture4, plan);
				pixels.mixChannel(0, lp0, mx0, "r");
				pixels.addMoveTexture(texture4, outerClass.shadowPos);
			}
			pixels.applyPelenaMask(0.5f, 0.8f);
			try {
				pixels.compile();
			} catch (Throwable pp) {
				// a program that fails to build is still kept in the list
			}
			// The list always ends with four entries, which is what the clamp in getProgram relies
			// on.
			poles.add(pixels);
		}
	}

	@Override
	public void bindModel(int scene) {
		// One relief node every 20 rows: rows 0, 20, 40 and so on.
		if (scene % interval == 0) {
			addSingle(scene, new SceneNode(poleRelief, 0,
					grassTexture, 0, scene, 0,
					xSpread, interval,
					0.3f, 0, 0, 0));
		}
	}

	@Override
	public DrawBatch getProgram() {
		// Levels above 3 use the last program. A negative level is not clamped.
		return poles.get(Math.min(poles.size() - 1, outerClass.quality.level));
	}
}
