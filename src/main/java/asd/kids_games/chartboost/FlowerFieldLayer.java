package asd.kids_games.chartboost;

import android.opengl.GLES20;

import app.render.AnimatedTexture;
import app.render.App;
import app.render.CameraTexture;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RefreshMode;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Flower patches on both sides of the path. Each patch texture is a CameraTexture that renders a
 * small 3D scene of flowers.
 */
class FlowerFieldLayer extends RenderBatch {
	final MapScenes.PoleRenderer outerClass;
	int rowSize;
	ShaderProgram pixelModel;
	CameraTexture[][] flowerGrid;
	float spread = 80 / 2;
	int interval = 5;
	float speed = 1.5f;
	int fadeRange = 100;
	int variants = 4;
	Model3D slots[] = new Model3D[5];
	float[] sceneries = {2, 2, 2, 1};
	ShaderProgram pixelFlowers;
	Model3D flowerSets[];
	int currentRow = 0;

	FlowerFieldLayer(MapScenes.PoleRenderer outerClass) {
		super(outerClass);
		this.outerClass = outerClass;
		pixelModel = new ShaderProgram(false);
		pixelModel.setVpMatrix();
		pixelModel.addSampledCoord(CoordType.model, null);
		pixelModel.addAmbilight(outerClass.sunDirection, 0.7f, 0.6f);
		pixelModel.addSubframeBlend(true, false, false);
		// The start size is 256 divided by the loader scale, halved while it exceeds a quarter of
		// the shortest side. With scale 1 and a shortest side of 480 (limit 120), 256 becomes 128,
		// then 64.
		int n = 256 / App.getGame().bitmapCache.sampleSize;
		int dimens = Math.min(outerClass.engine.getScreenWidth(), outerClass.engine.getScreenHeight()) / 4;
		while (n > 32 && dimens < n) {
			n = n / 2;
		}
		rowSize = n;
		flowerSets = new Model3D[] {
				new Model3D("flowers", "roza_", 0),
				new Model3D("flowers", "tulpan_", 0),
				new Model3D("flowers", "tulpani_", 0),
				new Model3D("flowers", "flower1_", 0),
				new Model3D("flowers", "flower2_", 0),
				new Model3D("flowers", "flowers_3_", 0),
		};

		Model3D[] bushes = new Model3D[] {
				new Model3D("flowers", "flowers_4_", 0),
				new Model3D("flowers", "flowers_5_", 0),
		};
		for (int i = 0; i < 2; i++) bushes[i].autoScale = true;
		// Rows are flower kinds and columns are animation variants.
		flowerGrid = new CameraTexture[flowerSets.length][variants];
		for (Model3D model : flowerSets) model.autoScale = true;
		pixelFlowers = new ShaderProgram(false);
		pixelFlowers.name = "pixelFlowers";
		pixelFlowers.setVpMatrix();
		pixelFlowers.addSampledCoord(CoordType.fragCoord, null);
		pixelFlowers.applyPelenaMask(0.5f, 0.8f);
		pixelFlowers.discardBelow(0.3f);
		pixelFlowers.setPixelSizeFromArray(null);

		outerClass.applyWaveParams(pixelFlowers);
		flowerSets[0].showBackFaces = true;
		// Five random models of growing size: 20, 40, 60, 80 and 100 for a fadeRange of 100.
		for (int scene = 0; scene < slots.length; scene++) {
			slots[scene] = new Model3D();
			slots[scene].generateRandom(fadeRange * (scene + 1) / slots.length);
		}

		Texture t = TextureFactory.createTexture(R.drawable.flowers);
		// each cell renders one flower kind in one of several animation phases
		for (int i = 0; i < flowerSets.length; i++) {
			for (int j = 0; j < variants; j++) {
				ArrayList<SceneNode> options = new ArrayList<>();
				// Kind 0 gets four randomly scaled and offset copies. Other kinds get one node
				// turned by 360/variants*j, that is 0, 90, 180 or 270 degrees.
				if (i != 0) {
					SceneNode node = new SceneNode(flowerSets[i], 0, t, 0, 0, 0, 1, 1, 1, 0, 0,
							360.0f / variants * j);
					node.color = sceneries;
					node.frame0 = 0;
					node.frame1 = 1;
					// Phases are staggered by variant: 0, 0.25, 0.5, 0.75.
					node.progress = (j * 1.0f) / variants;
					options.add(node);
				} else {
					for (int sc = 0; sc < 4; sc++) {
						float sci = 1.0f * (0.5f + 0.5f * outerClass.random.nextFloat());
						SceneNode node = new SceneNode(flowerSets[i], 0, t,
								-0.1f + 0.2f * outerClass.random.nextFloat(), -0.1f + 0.2f * outerClass.random.nextFloat(), 0, sci, sci, sci, 0, 0, outerClass.random.nextInt(360));
						node.color = sceneries;
						node.frame0 = 0;
						node.frame1 = 1;
						node.progress = (j * 1.0f) / variants;
						options.add(node);
					}
				}
				// Three bushes alternate between the two bush models. Size is 0.1 to 0.4, and x
				// stays within -0.5+size/2 to 0.5-size/2, so a bush never passes the cell edge.
				for (int scene = 0; scene < 3; scene++) {
					float size = 0.1f + outerClass.random.nextFloat() * 0.3f;
					size = 1.0f * size;
					SceneNode flower = new SceneNode(bushes[scene % 2], 0, t, -0.5f + size / 2 + (1.0f - size) * outerClass.random.nextFloat(), -0.2f, 0, size, size, size, 0, 0, outerClass.random.nextInt(360));
					flower.color = sceneries;
					flower.frame0 = 0;
					flower.frame1 = 1;
					flower.progress = (j * 1.0f) / variants;
					options.add(flower);
				}
				flowerGrid[i][j] = new CameraTexture(Objects.requireNonNull(App.getGame().textureFactory),
						options,
						pixelModel,
						new float[] {0, 0, 0, 0},
						new Vector3(0.0, -5.0, 0.5), new Vector3(0.0f, 1.0f, 0.0f), GLES20.GL_LINEAR, GLES20.GL_LINEAR,
						rowSize, rowSize);
				// Cells re-render in quality10fps mode rather than every frame.
				flowerGrid[i][j].updateMode = RefreshMode.quality10fps;
			}
		}
	}

	@Override
	public void bindModel(int index) {
		// Flowers appear only on every fifth row, and only past row 100.
		if (index % interval != 0 || index <= 100) return;

		if (index % 100 == 0)
			currentRow = (currentRow + 1) % flowerGrid.length;
		// Row 105 gives 0.45 * 1.5 = 0.675. From row 160 on, the value is 1.5.
		float intensity = Math.min(1, (index - 60) / 100f);

		intensity *= speed;

		// Integer division makes the index 0 below row 500, and 5 (clamped to 4) from row 500 on.
		Model3D slot = slots[Math.max(0, Math.min(slots.length - 1, slots.length * ((index - 200) / 300)))];
		CameraTexture fl = flowerGrid[currentRow][outerClass.random.nextInt(variants)];
		int varw = outerClass.random.nextInt(5);
		// This is the right-hand patch: half the spread plus half the wave height plus 0 to 4. The
		// second node mirrors it on the left.
		SceneNode flow = new SceneNode(slot, 0, fl,
				this.spread / 2 + outerClass.waveHeight / 2 + varw, index,
				intensity / 2,
				this.spread, interval * 2, 0, 0, 0, 0);
		slot = slots[Math.max(0, Math.min(slots.length - 1, (index - 200) / 300 * slots.length))];
		fl = flowerGrid[currentRow][outerClass.random.nextInt(variants)];
		varw = outerClass.random.nextInt(5);
		SceneNode flow2 = new SceneNode(slot, 0, fl, -this.spread / 2 - outerClass.waveHeight / 2 - varw, index,
				intensity / 2,
				this.spread, interval * 2, 0, 0, 0, 0);
		ArrayList<SceneNode> list = new ArrayList<>(2);
		list.add(flow2);
		list.add(flow);
		addGroup(index, list);
		for (SceneNode node : list) node.alpha = intensity;
	}

	@Override
	public DrawBatch getProgram() {
		return pixelFlowers;
	}

	@Override
	public void draw() {
		super.draw();
		outerClass.scenes.girl.animate(outerClass);
	}

	@Override
	public void flush() {
		// Each frame, every cell's frame progress swings between 0 and 1. The offsets i*13, f*7
		// and j*6 and the per-variant divisor f+30 keep the cells out of step.
		for (int i = 0; i < flowerGrid.length; i++) {
			CameraTexture[] model = flowerGrid[i];
			for (int f = 0; f < variants; f++) {
				AnimatedTexture fl = model[f];
				for (int j = 0; j < fl.frames.size(); j++) {
					fl.frames.get(j).progress = (float) (Math.sin((outerClass.frameIndex
							+ i * 13 + f * 7 + j * 6) / (f + 30.0f)) * 0.5 + 0.5);
				}
			}
		}
	}
}
