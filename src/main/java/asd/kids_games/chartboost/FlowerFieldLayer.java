/*
 * Pre-renders small animated flower textures and lays them out as flower patches on both sides of
 * a field, row by row. The constructor builds a grid of CameraTexture cells, one per flower kind
 * and variant, each holding a flower and three bushes rendered through flowerProgram. bindModel
 * places two patches on each qualifying row, each using the pixelFlowers program and a random cell
 * of the current kind. flush animates every cell each frame, and draw also animates the character
 * after the batch.
 */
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

class FlowerFieldLayer extends RenderBatch {
	final MapScenes.PoleRenderer renderer;
	int textureSize;
	ShaderProgram flowerProgram;
	CameraTexture[][] flowerGrid;
	/**
	 * Integer division gives 40. It is each patch's width and twice the patch's base distance from
	 * the center.
	 */
	float spread = 80 / 2;
	/**
	 * Only row indexes divisible by this value get patches.
	 */
	int interval = 5;
	float intensityScale = 1.5f;
	int maxPoints = 100;
	int variants = 4;
	Model3D patchModels[] = new Model3D[5];
	float[] flowerColor = {2, 2, 2, 1};
	ShaderProgram program;
	Model3D flowerSets[];
	/**
	 * Index into flowerGrid's first dimension. bindModel steps it through the six kinds and wraps
	 * around.
	 */
	int currentKind = 0;

	FlowerFieldLayer(MapScenes.PoleRenderer renderer) {
		super(renderer);
		this.renderer = renderer;
		flowerProgram = new ShaderProgram(false);
		flowerProgram.setVpMatrix();
		flowerProgram.addSampledCoord(CoordType.model, null);
		flowerProgram.addAmbilight(renderer.sunDirection, 0.7f, 0.6f);
		flowerProgram.addSubframeBlend(true, false, false);
		// The cell side starts at 256 divided by the bitmap sample size. It is halved while it is
		// above 32 and larger than a quarter of the shorter screen side. With sample size 1 on a
		// 720-pixel-wide screen the limit is 180, so 256 halves once to 128.
		int cellSize = 256 / App.getGame().bitmapCache.sampleSize;
		int limit = Math.min(renderer.engine.getScreenWidth(), renderer.engine.getScreenHeight()) / 4;
		while (cellSize > 32 && limit < cellSize) {
			cellSize = cellSize / 2;
		}
		textureSize = cellSize;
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
		// Six kinds by four variants, since the row count follows flowerSets.
		flowerGrid = new CameraTexture[flowerSets.length][variants];
		for (Model3D model : flowerSets) model.autoScale = true;
		program = new ShaderProgram(false);
		program.name = "pixelFlowers";
		program.setVpMatrix();
		program.addSampledCoord(CoordType.fragCoord, null);
		program.applyPelenaMask(0.5f, 0.8f);
		program.discardBelow(0.3f);
		program.setPixelSizeFromArray(null);

		renderer.applyWaveParams(program);
		flowerSets[0].showBackFaces = true;
		// Five random models of growing size: 20, 40, 60, 80 and 100 for a maxPoints of 100.
		for (int k = 0; k < patchModels.length; k++) {
			patchModels[k] = new Model3D();
			patchModels[k].generateRandom(maxPoints * (k + 1) / patchModels.length);
		}

		Texture texture = TextureFactory.createTexture(R.drawable.flowers);
		// each cell renders one flower kind in one of several animation phases
		for (int i = 0; i < flowerSets.length; i++) {
			for (int j = 0; j < variants; j++) {
				ArrayList<SceneNode> options = new ArrayList<>();
				// Kinds other than the first get a single flower. Its last argument steps by 90
				// across the four variants: 0, 90, 180, 270.
				if (i != 0) {
					SceneNode node = new SceneNode(flowerSets[i], 0, texture, 0, 0, 0, 1, 1, 1, 0, 0,
							360.0f / variants * j);
					node.color = flowerColor;
					node.frame0 = 0;
					node.frame1 = 1;
					// Starting progress is staggered 0, 0.25, 0.5, 0.75 across the variants.
					node.progress = (j * 1.0f) / variants;
					options.add(node);
				} else {
					// The first kind instead gets four copies, each scaled 0.5 to 1, shifted up to
					// 0.1 either way and given a random last argument.
					for (int copy = 0; copy < 4; copy++) {
						float copyScale = 0.5f + 0.5f * renderer.random.nextFloat();
						SceneNode node = new SceneNode(flowerSets[i], 0, texture,
								-0.1f + 0.2f * renderer.random.nextFloat(), -0.1f + 0.2f * renderer.random.nextFloat(), 0, copyScale, copyScale, copyScale, 0, 0, renderer.random.nextInt(360));
						node.color = flowerColor;
						node.frame0 = 0;
						node.frame1 = 1;
						node.progress = (j * 1.0f) / variants;
						options.add(node);
					}
				}
				for (int k = 0; k < 3; k++) {
					// Bush size is 0.1 to 0.4. The x range -0.5 + size/2 to 0.5 - size/2 keeps the
					// whole bush inside -0.5..0.5, so size 0.4 gives x in -0.3..0.3. k % 2
					// alternates the two bush models.
					float size = 0.1f + renderer.random.nextFloat() * 0.3f;
					SceneNode flower = new SceneNode(bushes[k % 2], 0, texture, -0.5f + size / 2 + (1.0f - size) * renderer.random.nextFloat(), -0.2f, 0, size, size, size, 0, 0, renderer.random.nextInt(360));
					flower.color = flowerColor;
					flower.frame0 = 0;
					flower.frame1 = 1;
					flower.progress = (j * 1.0f) / variants;
					options.add(flower);
				}
				flowerGrid[i][j] = new CameraTexture(Objects.requireNonNull(App.getGame().textureFactory),
						options,
						flowerProgram,
						new float[] {0, 0, 0, 0},
						new Vector3(0.0, -5.0, 0.5), new Vector3(0.0f, 1.0f, 0.0f), GLES20.GL_LINEAR, GLES20.GL_LINEAR,
						textureSize, textureSize);
				flowerGrid[i][j].updateMode = RefreshMode.quality10fps;
			}
		}
	}

	@Override
	public void bindModel(int index) {
		// Rows 100 and below and rows not divisible by interval get nothing, so the first row used
		// is 105.
		if (index % interval != 0 || index <= 100) return;

		// Only multiples of 5 above 100 reach here, so the kind advances at rows 200, 300 and so
		// on, wrapping after the sixth kind.
		if (index % 100 == 0)
			currentKind = (currentKind + 1) % flowerGrid.length;
		// Intensity is (105-60)/100 = 0.45 at the first used row and reaches 1 at row 160. After
		// the 1.5 scale it ranges from 0.675 to 1.5.
		float intensity = Math.min(1, (index - 60) / 100f);

		intensity *= intensityScale;

		// (index - 200) / 300 is integer division done before the multiply. Rows below 500 give 0
		// and pick the smallest model. Rows from 500 on give 5 or more and clamp to the largest,
		// so the middle three models are not chosen here.
		Model3D patchModel = patchModels[Math.max(0, Math.min(patchModels.length - 1, patchModels.length * ((index - 200) / 300)))];
		CameraTexture cell = flowerGrid[currentKind][renderer.random.nextInt(variants)];
		int jitter = renderer.random.nextInt(5);
		// The right patch's first coordinate is spread/2 + waveHeight/2 plus a jitter of 0 to 4,
		// for example 20 + waveHeight/2 + 3. The left patch negates all three terms.
		SceneNode rightPatch = new SceneNode(patchModel, 0, cell,
				this.spread / 2 + renderer.waveHeight / 2 + jitter, index,
				intensity / 2,
				this.spread, interval * 2, 0, 0, 0, 0);
		// Same model choice as for the right patch, written with the division first. Each side
		// draws its own random cell and jitter.
		patchModel = patchModels[Math.max(0, Math.min(patchModels.length - 1, (index - 200) / 300 * patchModels.length))];
		cell = flowerGrid[currentKind][renderer.random.nextInt(variants)];
		jitter = renderer.random.nextInt(5);
		SceneNode leftPatch = new SceneNode(patchModel, 0, cell, -this.spread / 2 - renderer.waveHeight / 2 - jitter, index,
				intensity / 2,
				this.spread, interval * 2, 0, 0, 0, 0);
		ArrayList<SceneNode> list = new ArrayList<>(2);
		list.add(leftPatch);
		list.add(rightPatch);
		addGroup(index, list);
		// The nodes take the full intensity, up to 1.5, as alpha, while their third position
		// argument uses half of it.
		for (SceneNode node : list) node.alpha = intensity;
	}

	@Override
	public DrawBatch getProgram() {
		// Patches draw with the pixelFlowers program; flowerProgram only renders the cell
		// contents.
		return program;
	}

	@Override
	public void draw() {
		// The character is animated after the flower batch, once per draw of this layer.
		super.draw();
		renderer.scenes.girl.animate(renderer);
	}

	@Override
	public void flush() {
		// Each frame, every cell's frame progress swings between 0 and 1. The offsets i*13, variant*7
		// and j*6 and the per-variant divisor variant+30 keep the cells out of step.
		for (int i = 0; i < flowerGrid.length; i++) {
			CameraTexture[] kind = flowerGrid[i];
			for (int variant = 0; variant < variants; variant++) {
				// Within a cell, each frame also gets its own phase offset of j*6.
				AnimatedTexture cell = kind[variant];
				for (int j = 0; j < cell.frames.size(); j++) {
					cell.frames.get(j).progress = (float) (Math.sin((renderer.frameIndex
							+ i * 13 + variant * 7 + j * 6) / (variant + 30.0f)) * 0.5 + 0.5);
				}
			}
		}
	}
}
