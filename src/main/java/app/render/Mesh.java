package app.render;

/**
 * Per-node state with enter, update and exit hooks, each given the draw batch and an update value.
 */
public abstract class Mesh {
    public int vertexCount;

    public boolean hasNormals, hasTexCoords;
    public int triangleCount;

    abstract void onEnter(DrawBatch vr, int update);
    abstract void onUpdate(DrawBatch vr, int update);
    abstract void onExit(DrawBatch vr, int update);
}
