package app.render;

/**
 * A loaded mesh frame that binds its normals, texture coordinates and positions to an attribute
 * of the draw batch.
 */
public abstract class Mesh {
    public int vertexCount;

    public boolean hasNormals, hasTexCoords;
    public int triangleCount;

    abstract void bindNormals(DrawBatch batch, int attribute);
    abstract void bindTexCoords(DrawBatch batch, int attribute);
    abstract void bindPositions(DrawBatch batch, int attribute);
}
