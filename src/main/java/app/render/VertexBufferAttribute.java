/*
 * Copies a mesh's position, normal and texture coordinate data into GL array buffers once, at
 * construction, and later points shader attributes at them for drawing. Construction issues GL
 * calls, so create must run on a thread with a current GL context. Each bind method leaves no
 * array buffer bound afterwards.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class VertexBufferAttribute extends Mesh {

    int positionBuffer;
    int normalBuffer;
    int texCoordBuffer;

    private VertexBufferAttribute(VertexMesh mesh) {
        // A null source gives -1 in place of a buffer id.
        positionBuffer = createBuffer(mesh.positions, 0);
        normalBuffer = createBuffer(mesh.normals, 1);
        texCoordBuffer = createBuffer(mesh.uvs, 2);
        this.hasNormals = mesh.hasNormals;
        this.hasTexCoords = mesh.hasTexCoords;
        this.vertexCount = mesh.vertexCount;
        this.triangleCount = mesh.triangleCount;
    }

    /**
     * Any failure is logged and gives null, which callers must check.
     */
    public static VertexBufferAttribute create(VertexMesh mesh) {
        try {
            return new VertexBufferAttribute(mesh);
        } catch (Throwable e) {
            AppLog.logException(e);
            return null;
        }
    }

    @Override
    void bindNormals(DrawBatch batch, int attributeId) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, normalBuffer);
        batch.enableAttrib(attributeId);
        // Three tightly packed floats per vertex, read from offset 0 of the bound buffer.
        GLES20.glVertexAttribPointer(attributeId, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    void bindTexCoords(DrawBatch batch, int attributeId) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        batch.enableAttrib(attributeId);
        // Two floats per vertex, tightly packed from offset 0.
        GLES20.glVertexAttribPointer(attributeId, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    void bindPositions(DrawBatch batch, int attributeId) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, positionBuffer);
        batch.enableAttrib(attributeId);
        GLES20.glVertexAttribPointer(attributeId, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    int createBuffer(FloatBuffer buffer, int i) {
        if (buffer == null) {
            return -1;
        }
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, ids[0]);
        // Size is in bytes at four per float, e.g. 300 floats give 1200 bytes; the buffer's
        // capacity, not its remaining count, sets the size.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity() * 4, buffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return ids[0];

    }
}
