/*
 * Draws a spinning whirlwind column on each map row whose obstacle is of type smerch. bindModel
 * stacks five cloud nodes above the obstacle's lane and stores each screen position in
 * cachedMaterial. On every call, flush rebuilds each node's transform from that stored position,
 * using its alpha as the scale and a rotation that grows with frameIndex.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;

class SmerchLayer extends RenderBatch {
	ShaderProgram program;
	/**
	 * Built once by generateRandom(100) and shared by every cloud node.
	 */
	Model3D cloudModel;

	@Override
	public void bindModel(int row) {
		// A null obstacle means the row has nothing to draw.
		if (((Level) renderer.level).obstacles.get(row) != null) {
			ObstacleShape obstacle = ((Level) renderer.level).obstacles.get(row);
			if (obstacle.type == ObstacleType.smerch) {
				ArrayList<SceneNode> nodes = new ArrayList<>();
				// lane of the whirlwind, taken from the obstacle's first row of cells
				int lane = 1;
				if (obstacle.cells[0][0]) lane = -1;
				else if (obstacle.cells[1][0]) lane = 0;
				else if (!obstacle.cells[2][0]) lane = -1;
				// Heights 0.5, 1.5, 2.5, 3.5 and 4.5 give five nodes with alpha 0.6, 0.8, 1.0, 1.2
				// and 1.4.
				for (float height = 0.5f; height < 5; height++) {
					Vector3 position = renderer.toScreen(new Vector3(lane, row, 0.0f));
					position.setZ(position.z() + height);
					SceneNode node = new SceneNode(cloudModel, 0, null, new float[16]);
					// The screen position is kept here for flush to read back.
					node.cachedMaterial = position;
					node.alpha = (0.5f + 0.2f * height);
					nodes.add(node);
				}

				addGroup(row, nodes);
			}
		}
	}

	@Override
	public DrawBatch getProgram() {
		return program;
	}

	SmerchLayer(MapScenes.PoleRenderer renderer) {
		super(renderer);
		this.renderer = renderer;
		cloudModel = new Model3D();
		cloudModel.generateRandom(100);
		program = new ShaderProgram(false);
		program.setVpMatrix();
		program.addTexturedCoord(CoordType.fragCoord, null, TextureFactory.
				createFilteredTexture(R.drawable.smerch, GLES20.GL_NEAREST, GLES20.GL_NEAREST));
		program.setMaxPixelSize(0.1f);
		program.discardBelow(0.7f);
	}

	final MapScenes.PoleRenderer renderer;

	@Override
	public void flush() {
		// groups holds the node lists added by addGroup, keyed by row.
		for (int j = 0; j < groups.size(); j++) {
			ArrayList<SceneNode> group = groups.valueAt(j);

			for (int i = 0; i < group.size(); i++) {
				SceneNode smerchNode = group.get(i);
				float x = smerchNode.cachedMaterial.x(), y =
						smerchNode.cachedMaterial.y(), z = smerchNode.cachedMaterial
						.z();
				float alpha = smerchNode.alpha;
				// lower parts spin faster
				float spin = 30 - smerchNode.cachedMaterial.z() * 1.f;
				// alpha doubles as the uniform scale.
				smerchNode.setTransform(x, y, z, alpha, alpha, alpha, 0, 0, renderer.frameIndex * spin);
			}
		}
	}
}
