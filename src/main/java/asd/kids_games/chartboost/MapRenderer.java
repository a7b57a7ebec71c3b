/*
 * Shared base for the three map scenes. It sets the engine's zoom, view distance and camera
 * limits, and each frame places a trailing camera through the subclass's toScreen bend. It then
 * hands the level to the track renderer after the quality check. Subclasses supply toScreen, the
 * character program and their own layers, which prepareFrame builds lazily on the first frame
 * along with the shared girl and background. Each instance registers itself in
 * MapScenes.renderers.
 */
package asd.kids_games.chartboost;

import app.render.CoordType;
import app.render.DrawBatch;
import app.render.NearbyPoints;
import app.render.GameRenderer;
import app.render.RenderLayer;
import app.render.SamplingPlan;
import app.render.ShaderProgram;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.Objects;

/**
 * Base layer for the map scenes. It runs the quality check each frame and owns shadowPos,
 * the offset array that every program from addShadow moves with.
 */
abstract class MapRenderer extends RenderLayer {
	int cooldown;
	final MapScenes scenes;
	float[] shadowPos = new float[] {0, 0};
	Vector3 lightDirection = new Vector3(0.7f, 0.0f, -0.7f);
	TrebleClefLayer clefLayer;
	/**
	 * Built by a field initialiser, which runs before the constructor body, so scenes is still
	 * null at that moment.
	 */
	QualityController quality = new QualityController(this);

	MapRenderer(MapScenes scenes, GameRenderer engine) {
		super(engine);
		this.scenes = scenes;
		this.visibleRadius = 12;

		this.overlay = new NearbyPoints(this);
		engine.timingLogInterval = 300;

		engine.minZoom = 100;
		engine.maxZoom = 200;

		engine.setViewDistance(100);
		engine.cameraUp = engine.worldForward;

		// Starts measuring from zero load, so the quality controller begins without a carried-over
		// reading.
		engine.performanceMonitor.quality = 0;
		engine.farPlaneFactor = 1;
		// Registration happens inside the superclass constructor, before the subclass's own field
		// initialisers, such as its program, have run.
		scenes.renderers.add(this);
	}

	@Override
	public void updateCamera() {
		Vector3 lookAt = toScreen(new Vector3(0.0f, this.eyeY, this.eyeZ + 1));
		// The camera sits this distance behind the eye, raised by 0.2 of it: 10 units back means 2
		// units up.
		float cameraDistance = this.scenes.windStrength + this.scenes.horizonSpeed * this.scenes.flashPeriod;

		float runnerY = this.eyeY;

		// the camera trails behind the character while the level runs
		if (runnerY < ((Level) this.level).count && (!this.level.gameOver || this.level.won)) {
			// Past the level length, or after a lost game, this block is skipped and the camera
			// keeps its last position.
			Vector3 cameraPos = toScreen(new Vector3(0.0f, runnerY - cameraDistance,
					this.eyeZ + 1 + cameraDistance * 0.2f));
			this.engine.cameraPosition.set(cameraPos);
			// The direction is the look-at point minus the camera position, both already bent by
			// toScreen, then scaled to length one.
			lookAt.subtract(cameraPos);
			this.engine.cameraDirection.set(lookAt);
			this.engine.cameraDirection.normalize();
		}
	}

	abstract DrawBatch characterProgram();

	@Override
	public void drawFrame() {
		// Quality is settled before the level is attached to the track renderer for this frame.
		quality.adjustQuality();
		this.scenes.trackRenderer.drawTrack((Level) level);
	}

	/**
	 * Darkens the program with light_mask repeated 400 times. The mask slides with shadowPos.
	 */
	void addShadow(ShaderProgram program) {
		SamplingPlan plan = new SamplingPlan(Objects.requireNonNull(program));
		int sampler = program.addSampler(TextureFactory.createTexture(R.drawable.light_mask), plan);
		int coord = program.addCoordinate(CoordType.XY_Repeat, 400.0f, plan);
		program.mixByColor(0,
				program.addSampledPixel("shadow_maskPixel_" + sampler, sampler, coord, plan),
				new float[] {0, 0, 0, 1});
		// Passes shadowPos as the array itself; subclasses shift its element 0 in place each frame
		// instead of assigning a new array.
		program.addMoveTexture(coord, shadowPos);
	}

	abstract Vector3 toScreen(Vector3 point);

	void addOverlay(ShaderProgram program) {
	}

	@Override
	public void updateTextures() {
	}

	@Override
	public void prepareFrame() {
		// Shared scene objects are created on the first prepared frame and kept after that.
		if (this.scenes.girl == null) this.scenes.girl = new GirlRenderer(this.scenes);
		if (this.scenes.background == null)
			this.scenes.background = new BackgroundLayer(this.scenes);
		createLayers();
	}

	/**
	 * Creates the layers once; subclasses create theirs before calling this.
	 */
	void createLayers() {
		if (clefLayer == null) clefLayer = new TrebleClefLayer(this);
	}

	@Override
	public void createLine(int row) {
	}

	@Override
	public void initScene() {
		cooldown = 0;
	}

	@Override
	public void removeLine(int row) {
	}
}
