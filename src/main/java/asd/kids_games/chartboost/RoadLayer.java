/*
 * Lays the garden road along the pole map track. Every eighth track index gets one plane, textured
 * with a road image blended with a mask and repeated over XY. The renderer's wave parameters are
 * applied to the road's shader program.
 */
package asd.kids_games.chartboost;

import app.render.CoordType;
import app.render.DrawBatch;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;

class RoadLayer extends RenderBatch {
	ShaderProgram program;
	Texture roadTexture;
	int interval = 8;
	final MapScenes.PoleRenderer renderer;

	RoadLayer(MapScenes.PoleRenderer renderer) {
		super(renderer);
		this.renderer = renderer;
		roadTexture = TextureFactory.createBlendedTexture(R.drawable.road_garden_part0, R.drawable.lake_road_mask3);

		program = new ShaderProgram(false);
		program.name = "pole_Road";
		program.setVpMatrix();
		program.addTexturedCoord(CoordType.XY_Repeat, 5.0f, roadTexture);
		renderer.applyWaveParams(program);
	}

	@Override
	public void bindModel(int i) {
		// Each plane sits at x 0, y i and z 0.15. It is scaled 4 across and interval along the
		// track, so one plane covers each run of 8 indices.
		if (i % interval == 0) addSingle(i,
				new SceneNode(renderer.engine.planeMesh, 0,
						this.roadTexture, 0, i, 0.15f,
						4, interval,
						1, 0, 0, 0));
	}

	@Override
	public DrawBatch getProgram() {
		return program;
	}

	// the road is drawn only at the lowest quality level
	@Override
	public void draw() {
		if (renderer.quality.level == 0)
			super.draw();
	}
}
