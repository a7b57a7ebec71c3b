/*
 * Mesh subclass whose constructor derives vertex and triangle counts from the index array, notes
 * whether normals and texture coordinates exist, and then calls fill to copy per-triangle data
 * into fresh buffers. create wraps construction and logs failures. Each bind method rewinds its
 * buffer, enables the attribute through the DrawBatch and points GL at that client-side buffer
 * with stride 0, so every bind reads all vertices from the start.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Expands an indexed mesh into unindexed direct float buffers, three vertices per triangle, for
 * glVertexAttribPointer.
 */
public class VertexMesh extends Mesh {


    public VertexMesh(MeshData meshData) {
        // indices holds nine ints per triangle, so 90 indices give 30 vertices and 10 triangles.
        this.vertexCount=meshData.indices.length/3;
        this.triangleCount=vertexCount/3;
        // These flags alone decide whether fill allocates and fills the normal and uv buffers; a
        // false flag leaves that buffer null.
        this.hasNormals = !meshData.normals.isEmpty();
        this.hasTexCoords = !meshData.texCoords.isEmpty();
        fill(meshData);
    }

    /**
     * Returns null instead of throwing when conversion fails, for example on an out-of-range
     * index.
     */
    public static VertexMesh create(MeshData meshData){
        VertexMesh result=null;
        try {
            result = new VertexMesh(meshData);
        } catch (Throwable e){
            AppLog.logException(e);
            return null;
        }
        return  result;
    }

    FloatBuffer positions;
    FloatBuffer normals;
    FloatBuffer uvs;

    @Override
    void bindNormals(DrawBatch shader, int loc) {

        ((Buffer) normals).position(0);


        // The position is reset before binding because GL reads from the buffer's current
        // position.
        shader.enableAttrib(loc);
        // Three floats per vertex with stride 0, so GL reads them tightly packed; the true
        // normalized flag has no effect on GL_FLOAT data.
        GLES20.glVertexAttribPointer(loc, 3, GLES20.GL_FLOAT, true, 0, normals);


    }

    @Override
    void bindTexCoords(DrawBatch shader, int loc) {

        ((Buffer) uvs).position(0);


        shader.enableAttrib(loc);
        // Two floats per vertex, tightly packed, matching the two floats for each vertex that fill
        // writes.
        GLES20.glVertexAttribPointer(loc, 2, GLES20.GL_FLOAT, false, 0, uvs);


    }

    @Override
    void bindPositions(DrawBatch shader, int loc) {

        ((Buffer) this.positions).position(0);


        shader.enableAttrib(loc);
        // Three floats per vertex, tightly packed, in the triangle order fill wrote them.
        GLES20.glVertexAttribPointer(loc, 3, GLES20.GL_FLOAT, false,0, this.positions);


    }


    public void fill(MeshData meshData) {
        // Four bytes per float, in native order, in a direct buffer that GL can read.
        this.positions = ByteBuffer.allocateDirect(vertexCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        if (this.hasNormals) {
            this.normals = ByteBuffer.allocateDirect(vertexCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        if (hasTexCoords) {

            uvs = ByteBuffer.allocateDirect(vertexCount * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        }




        // For triangle i, slots 9i to 9i+2 index positions, 9i+3 to 9i+5 normals and 9i+6 to 9i+8
        // texture coordinates.
        for (int i = 0; i < meshData.indices.length / 9; ++i) {

            // Add vertices
            positions.put(meshData.vertices.get(meshData.indices[i * 9]), 0, 3);
            // Each put copies only the first three floats (offset 0, length 3) of a vertex entry,
            // so an entry may be longer but not shorter.
            positions.put(meshData.vertices.get(meshData.indices[i * 9 + 1]), 0, 3);
            positions.put(meshData.vertices.get(meshData.indices[i * 9 + 2]), 0, 3);

            // Add normals

            if (hasNormals){
                int[] indices = new int[3];
            indices[0] = meshData.indices[i * 9 + 3];
            indices[1] = meshData.indices[i * 9 + 4];
            indices[2] = meshData.indices[i * 9 + 5];

                for (int j = 0; j < 3; ++j) {
                    // Normals are normalized on a copy, so the source list stays unchanged.
                    Vector3 n = new Vector3(meshData.normals.get(indices[j]));

                    n.normalize();

                    normals.put(n.getValues());
                }
            }
            // Add uv's
            if (hasTexCoords) {
                // Each put writes the whole array, so every texture coordinate entry must hold
                // exactly two floats to fit a buffer sized at two per vertex.
                uvs.put(meshData.texCoords.get(meshData.indices[i * 9 + 6]));
                uvs.put(meshData.texCoords.get(meshData.indices[i * 9 + 7]));
                uvs.put(meshData.texCoords.get(meshData.indices[i * 9 + 8]));
            }
        }

        ((Buffer) positions).position(0);

        // Rewinds after filling so the first bind reads from the start.
        if (hasNormals){
            ((Buffer) normals).position(0);
        }

        if (hasTexCoords) {
            ((Buffer) uvs).position(0);
        }

    }
}
