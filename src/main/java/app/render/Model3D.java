/*
 * Holds a model's meshes and fills them from numbered frame files or a single file (loadMeshes),
 * from a heightmap bitmap (buildTerrain), or from raw vertex arrays. The file-based constructors
 * queue the model on a loader, and loadMeshes reads the files. Each source turns its vertices into
 * MeshData, computes normals and wraps the result in a VertexMesh. isLoaded becomes true once at
 * least one mesh exists.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

public class Model3D {

	public boolean autoScale=false;
	public ArrayList<Mesh> meshes = new ArrayList<>();
	public boolean isLoaded;
	public boolean showBackFaces;

	
	public Model3D() {}

	public String basePath="";
	public String fileName="";
	public int startIndex;

	public float preScale = 1;
	public Model3D(FrameCache loader, String basePath, String name, int startIndex) {
		this.startIndex = startIndex;
		this.basePath = basePath;
		this.fileName = name;
		loader.enqueue(this);
	}

	public Model3D(String basePath, String name) {
		// A startIndex of -1 makes loadMeshes read a single file instead of numbered frames.
		this.startIndex = -1;
		this.basePath = basePath;
		this.fileName = name;
		App.getGame().getGameView().renderer.meshLoader.enqueue(this);
	}

	public Model3D(String basePath, String name, int startIndex) {
		this.startIndex = startIndex;
		this.basePath = basePath;
		this.fileName = name;
		App.getGame().getGameView().renderer.meshLoader.enqueue(this);
	}

	public void addMesh(float[] vertexData) {

		MeshData mesh = new MeshData(vertexData, new float[vertexData.length]);
		mesh.computeNormals();
		VertexMesh vertexMesh = VertexMesh.create(mesh);

		meshes.add(vertexMesh);
		isLoaded = true;
	}
	float textureScale=1; 
	
	
	public void loadHeightmap(Bitmap content) {
		// A W×H bitmap gives a grid of (W-1)×(H-1) cells; for example, 257×257 gives 256×256.
		buildTerrain(content, content.getWidth()-1, content.getHeight()-1, 1);
	}


	// two triangles per grid cell, heights taken from the red channel
	public void buildTerrain(Bitmap heightmap, int cols, int rows, float heightScale) {
		// Positions are centered: x + xLow runs from -cols/2 to cols/2, and dividing by cols gives
		// -0.5 to 0.5.
		float xLow = -cols / 2.0f;
		float zLow = -rows / 2.0f;

		// Each cell makes 2 triangles × 3 vertices × 3 floats = 18 floats, so a 2×2 grid needs 72.
		float[] triangleData = new float[2 * cols * rows * 3 * 3];

		int i = 0;
		for (int x = 0; x < cols; ++x) {
			for (int z = 0; z < rows; ++z) {
				// Each vertex stores x, then the row coordinate, then the height that sampleHeight
				// writes from these two.
				triangleData[i++] = (xLow + x) / cols;
				triangleData[i++] = (zLow + z + 1) / rows;
				sampleHeight(heightmap, triangleData, i++, xLow, zLow, cols, rows, heightScale);

				triangleData[i++] = (xLow + x + 1) / cols;
				triangleData[i++] = (zLow + z + 1) / rows;
				sampleHeight(heightmap, triangleData, i++, xLow, zLow, cols, rows, heightScale);

				triangleData[i++] = (xLow + x) / cols;
				triangleData[i++] = (zLow + z) / rows;
				sampleHeight(heightmap, triangleData, i++, xLow, zLow, cols, rows, heightScale);

				triangleData[i++] = (xLow + x) / cols;
				triangleData[i++] = (zLow + z) / rows;
				sampleHeight(heightmap, triangleData, i++, xLow, zLow, cols, rows, heightScale);

				triangleData[i++] = (xLow + x + 1) / cols;
				triangleData[i++] = (zLow + z + 1) / rows;
				sampleHeight(heightmap, triangleData, i++, xLow, zLow, cols, rows, heightScale);

				triangleData[i++] = (xLow + x + 1) / cols;
				triangleData[i++] = (zLow + z) / rows;
				sampleHeight(heightmap, triangleData, i++, xLow, zLow, cols, rows, heightScale);
			}
		}

		MeshData mesh = new MeshData(triangleData, new float[triangleData.length]);
		mesh.computeNormals();

		mesh.averageSharedNormals();
		
		
		VertexMesh vertexMesh = VertexMesh.create(mesh);

		meshes.add(vertexMesh);
		isLoaded = true;
	}

	public void generateRandom(int count) {
		float[] randomData = new float[3 * count];
		Random random = new Random();
		for (int i = 0; i < randomData.length; i++) {
			// Each coordinate falls in [-0.5, 0.5), three floats per point; a count of 0 gives an
			// empty mesh.
			randomData[i] = random.nextFloat() - 0.5f;
		}

		addMesh(randomData);
	}

	public void loadMeshes(FrameCache loader) {
		// Returns at once if meshes already exist, so repeated calls add no duplicate frames.
		if(!meshes.isEmpty())
			return;
		
	try{	ArrayList<Model> frames = null;

		if (startIndex >= 0) {
			frames =new ArrayList<>();
			// With startIndex 1 it reads fileName1, fileName2 and so on until one fails to load,
			// up to 1000 frames.
			for (int i = startIndex; i < startIndex + 1000; i++) {
				Model model =Model.loadModel(basePath, fileName + i);
				if (model != null) {
					frames.add(model);
				} else {
					break;
				}
			}
			
			
			
			// scales the frames to a reference size of 30000
			if(autoScale){
				float maxScale=0;
				for (Model m: frames ){
					// The largest ratio comes from the smallest containersScale; scales 15000 and
					// 60000 give ratios 2 and 0.5, so preScale is halved.
					maxScale= Math.max(maxScale, 30000f/m.containersScale);
				}
				
				preScale/=maxScale;
			}

			
			for (Model model: frames ){
				MeshData meshData =new MeshData(model,preScale);
				meshes.add(VertexMesh.create(meshData));
			}
			
						
		} else {
			Model model =Model.loadModel(basePath, fileName );
			if (model != null) {
				
				
				if(autoScale){
					preScale/=30000f/	model.containersScale;
				}
				

				MeshData meshData =new MeshData(model,preScale);
				meshes.add(VertexMesh.create(meshData));
			}
		}
	}catch(Exception e){
			// After an exception the meshes already built are kept, and the message is logged only
			// if there are none.
			if(meshes.isEmpty())
				App.getGame().getErrorLogger().logWithTag("Model3D", basePath+" "+fileName+" "+startIndex+"  was loaded "+meshes.size()+" frames");
		}
	
		isLoaded=!meshes.isEmpty();
	}

	void sampleHeight(Bitmap heightmap, float[] triangleData, int i, float xLow, float zLow, int mapWidth, int mapHeight, float heightScale) {
		
		int imageWidth = heightmap.getWidth();
		int imageHeight = heightmap.getHeight();
		// Maps -0.5..0.5 to pixels 0..size-1; on a 257-pixel map, 0.0 gives round(0.5 × 256) =
		// 128.
		int mapX = Math.round((triangleData[i - 2] + 0.5f) * (imageWidth - 1));
		int mapY = Math.round((triangleData[i - 1] + 0.5f) * (imageHeight - 1));
		
		// Red 128 gives height 0, red 0 gives -heightScale, and red 255 gives about 0.99 ×
		// heightScale.
		triangleData[i] = (Color.red(heightmap.getPixel(mapX,mapY))-128)/128f * heightScale;
	}

	public String describe() {
		return new StringBuilder(basePath).append(", ").append(fileName).toString();
	}

	private String cachedText;
	
	@Override
	public String toString() {
		// The text is built on the first call, so later field changes do not show in it.
		if(cachedText==null) {
			StringBuilder stringBuilder = new StringBuilder();
			
			stringBuilder.append("Model3D  ").append(this.basePath).append("  ").append(this.fileName).append("\nisLoaded=").append(this.isLoaded).append("\nshowBackFaces=").append(this.showBackFaces).append("\nstartIndex=").append(this.startIndex).append("\npreScale=").append(this.preScale).append("\ntextureScale=").append(this.textureScale).append("\nMeshs:");
			cachedText= stringBuilder.toString();
		}
		return cachedText;
	}

}
