/*
 * Converts mesh data into per-vertex float arrays plus one short index array. One constructor
 * unpacks a Model through load and can then scale the positions. The other builds a triangle list
 * from flat position and normal arrays. computeNormals and averageSharedNormals rewrite the stored
 * normal arrays in place, so any holder of those arrays sees the change.
 */
package app.render;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Holds positions, normals and texture coordinates as separate lists of float arrays, tied
 * together by one flat short index array.
 */
public class MeshData {
    /**
     * Each entry is one vertex position: four floats when filled by load, three when built from
     * flat arrays.
     */
    public ArrayList<float[]> vertices;
    public ArrayList<float[]> texCoords;
    public ArrayList<float[]> normals;
    /**
     * In groups of nine per triangle, computeNormals and the flat-array constructor use slots 0 to
     * 2 as vertex indices and slots 3 to 5 as normal indices.
     */
    public short[] indices;

    /**
     * Scaling is skipped when scale is exactly 1.0, so positions keep the values load produced.
     */
    public MeshData(Model model, float scale) {
        vertices = new ArrayList();
        normals = new ArrayList();
        texCoords = new ArrayList();
        // load runs before scaling, so scale sees positions that are already divided by
        // containersScale.
        load(model);
        if (scale != 1.0f) {
            scale(scale);
        }
    }

    /**
     * Recomputes face normals in place. It assumes the normals list already holds an array at
     * every normal index used.
     */
    public void computeNormals()
    {
        // Indices come in groups of nine per triangle. Only the first six slots are read here. A
        // trailing group shorter than nine is ignored.
        for(int i = 0; i< indices.length / 9; ++i)
        {
            Vector3 vertexA =new Vector3 (vertices.get(indices[i*9]));
            Vector3 vertexB =new Vector3(vertices.get(indices[i*9+1]));
            Vector3 vertexC =new Vector3(vertices.get(indices[i*9+2]));

            vertexB.subtract(vertexA);
            vertexC.subtract(vertexA);
            // Built from the edges B−A and C−A. Its length is not normalized here, so larger
            // triangles give longer normals.
            Vector3 normal = vertexB.cross(vertexC);
            // The same face normal is written into all three of the triangle's normal arrays. A
            // normal array shared by several triangles ends up with the value from the last
            // triangle that uses it.
            normals.get(indices[i*9+3]) [0] = normal.x();
            normals.get(indices[i*9+3]) [1] = normal.y();
            normals.get(indices[i*9+3]) [2] = normal.z();

            normals.get(indices[i*9+4]) [0] = normal.x();
            normals.get(indices[i*9+4]) [1] = normal.y();
            normals.get(indices[i*9+4]) [2] = normal.z();

            normals.get(indices[i*9+5]) [0] = normal.x();
            normals.get(indices[i*9+5]) [1] = normal.y();
            normals.get(indices[i*9+5]) [2] = normal.z();
        }

    }

    /**
     * Takes nine floats (three xyz points) per triangle from each array. The first array gives
     * positions and the second gives normals. Example: 27 and 18 floats give min(3, 2) = 2
     * triangles and an 18-slot index array.
     */
    public MeshData(float[] positionData, float[] normalData)
    {
        int count = Math.min(positionData.length / 9, normalData.length / 9);
        indices = new short[count*9];
        vertices = new ArrayList<float[]>();
        normals = new ArrayList<float[]>();
        // texCoords stays empty for meshes built this way.
        texCoords = new ArrayList<float[]>();
        // The counters advance together, so the k-th position array and the k-th normal array
        // belong to the same corner. Each counter is cast to short, so values above 32767 wrap
        // negative.
        int vertexIndex = 0;
        int normalIndex = 0;
        for(int i = 0; i< count; ++i)
        {
            // per triangle: 3 vertex indices, then 3 normal indices
            indices[i*9] = (short) vertexIndex++;
            indices[i*9+1] = (short) vertexIndex++;
            indices[i*9+2] = (short) vertexIndex++;

            indices[i*9+3] = (short) normalIndex++;
            indices[i*9+4] = (short) normalIndex++;
            indices[i*9+5] = (short) normalIndex++;

            // These positions have three components, unlike the four written by load.
            vertices.add(new float[] {positionData[i*9], positionData[i*9+1], positionData[i*9+2]});
            vertices.add(new float[] {positionData[i*9+3], positionData[i*9+4], positionData[i*9+5]});

            vertices.add(new float[] {positionData[i*9+6], positionData[i*9+7], positionData[i*9+8]});

            normals.add(new float[] {normalData[i*9], normalData[i*9+1], normalData[i*9+2]});
            normals.add(new float[] {normalData[i*9+3], normalData[i*9+4], normalData[i*9+5]});
            normals.add(new float[] {normalData[i*9+6], normalData[i*9+7], normalData[i*9+8]});
        }
    }

    /**
     * Concatenates every triangle container's indices in list order. The first pass sums lengths
     * so one array is allocated. Vertex data is then read by container type.
     */
    void load(Model model) {
        int sum = 0;

        for (Model.TriangleContainer container : model.trianglesContainers) {
            sum += container.val.length;
        }
        indices = new short[sum];

        int offset = 0;
        for (Model.TriangleContainer container : model.trianglesContainers) {
            // Triangle indices are copied unchanged, so each container's indices must already
            // point into the joined vertex lists built below.
            System.arraycopy(container.val, 0, indices, offset, container.val.length);
            offset += container.val.length;
        }

        // Containers are read in list order and each type appends to its own list, so several
        // VERTEXES containers are joined end to end.
        for (Model.VertexContainer container : model.containers) {
            int i;
            switch (container.type) {
                // Positions are divided by containersScale and get a fourth component 1.0.
                // Example: 300 with containersScale 100 gives 3.0. Lengths must be multiples of 3,
                // or i + 2 runs past the end.
                case Model.VERTEXES:
                    i = 0;
                    while (i < container.val.length) {
                        this.vertices.add(new float[]{container.val[i] / model.containersScale, container.val[i + 1] / model.containersScale, container.val[i + 2] / model.containersScale, 1.0f});
                        i += 3;
                    }
                    break;
                // Normals are copied without scaling.
                case Model.NORMALS:
                    i = 0;
                    while (i < container.val.length) {
                        this.normals.add(new float[]{container.val[i], container.val[i + 1], container.val[i + 2]});
                        i += 3;
                    }
                    break;
                // Texture coordinates are two per entry, divided by textureScale. Other types are
                // ignored.
                case Model.TEXTURES:
                    i = 0;
                    while (i < container.val.length) {
                        // Example: a stored 512 with the default textureScale of 1024 gives 0.5.
                        this.texCoords.add(new float[]{container.val[i] / model.textureScale, container.val[i + 1] / model.textureScale});
                        i += 2;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every group of vertices with identical xyz gets one shared normal: the normalized sum of its
     * members. Normals must be indexed parallel to vertices. The run time is quadratic in the
     * vertex count.
     */
    public void averageSharedNormals() {
        // Used as a set of vertex indices that were already merged into an earlier group.
        SparseArray<Integer> processedElements = new SparseArray();
        int vertexLength = this.vertices.size();
        // The outer pass takes each vertex not yet merged as the first member of a group; the
        // inner pass scans only later vertices.
        for (int i = 0; i < vertexLength; i++) {
            if (processedElements.get(i) == null) {
                int j = i + 1;
                float[] vertexA = this.vertices.get(i);
                ArrayList<float[]> sameVertex = new ArrayList();
                sameVertex.add(this.normals.get(i));
                while (j < vertexLength) {
                    float[] vertexB = this.vertices.get(j);
                    // Exact float equality with no tolerance. The fourth component is not
                    // compared.
                    if (vertexA[0] == vertexB[0] && vertexA[1] == vertexB[1] && vertexA[2] == vertexB[2]) {
                        // Marks later duplicates so each group is averaged only once, from its
                        // first member.
                        processedElements.put(j, Integer.valueOf(j));
                        sameVertex.add(this.normals.get(j));
                    }
                    j++;
                }

                // A vertex with no duplicate keeps its normal unchanged and unnormalized.
                if (sameVertex.size() > 1) {
                    Vector3 smoothNormal = new Vector3();
                    // Example: members with normals (0,0,1) and (0,1,0) sum to (0,1,1), and
                    // normalizing gives about (0, 0.707, 0.707) for both.
                    for (float[] normal : sameVertex) {
                        smoothNormal.add(new Vector3(normal));
                    }
                    smoothNormal.normalize();

                    // Writes into the arrays stored in normals, so the whole group ends up with
                    // one value.
                    for (float[] normal : sameVertex) {
                        normal[0] = smoothNormal.x();
                        normal[1] = smoothNormal.y();
                        normal[2] = smoothNormal.z();
                    }
                }
            }
        }
    }

    /**
     * Multiplies every component, including the fourth one added by load, which becomes scale.
     */
    public void scale(float scale) {
        // Every vertex array is scaled whatever its length, so three-component and four-component
        // positions are both handled.
        for (int i = 0; i < this.vertices.size(); i++) {
            for (int j = 0; j < (this.vertices.get(i)).length; j++) {
                (this.vertices.get(i))[j] = (this.vertices.get(i))[j] * scale;
            }
        }
    }
}
