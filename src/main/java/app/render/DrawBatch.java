/*
 * Base for GL draw batches. Subclasses supply prepare, drawNode and finish, and drawNodes and
 * drawLists feed nodes to drawNode in SparseArray index order. Vertex attributes enabled through
 * enableAttrib are recorded so that disableAttribs can turn them all off and reset boundFrames.
 * The instance initializer reads the renderer's matrices, so App.getGame() and its game view must
 * exist before any batch is constructed.
 */
package app.render;

import android.opengl.GLES20;
import android.util.SparseArray;

import java.util.ArrayList;

public abstract class DrawBatch {
    public String name;
    public SparseArray<SceneNode> nodes;
    boolean dirty;
    int drawMode;
    final float[] color;
    MatrixHelper matrices;
    Mesh[] boundFrames;
    ArrayList<Integer> enabledAttribs;
    int count;

    {
        dirty = false;
        color = new float[]{1, 1, 1, 1};
        drawMode = GLES20.GL_TRIANGLES;
        enabledAttribs = new ArrayList<>();
        matrices = App.getGame().getGameView().renderer.matrices;
    }

    /**
     * Clearing boundFrames as well as the list makes the next draw start with no attributes or
     * frames recorded as bound.
     */
    void disableAttribs() {
        for (Integer attrib : enabledAttribs) {
            GLES20.glDisableVertexAttribArray(attrib);
        }
        enabledAttribs.clear();
        boundFrames = null;
    }

    /**
     * Always draws starting from vertex 0 with the batch's drawMode, which defaults to triangles.
     */
    void draw(int count){
        GLES20.glDrawArrays(drawMode, 0, count);
    }
    public abstract void finish() throws ShaderException;

    /**
     * Lists are visited in key order, and the nodes inside each list in insertion order.
     */
    public void drawLists(SparseArray<ArrayList<SceneNode>> lists) {
        for (int i=0;i<lists.size();i++){
            for (SceneNode node : lists.valueAt(i)) {
                drawNode(node);
            }
        }
    }

    public void drawNodes(SparseArray<SceneNode> nodes) {
        for (int i=0;i<nodes.size();i++) {
            drawNode(nodes.valueAt(i));
        }
    }

    abstract void prepare(SparseArray<SceneNode> nodes);

    /**
     * Enables a vertex attribute array once and remembers it for disableAttribs().
     */
    void enableAttrib(int attribId) {
        if (enabledAttribs.contains(attribId)) {
            return;
        }
        GLES20.glEnableVertexAttribArray(attribId);
        enabledAttribs.add(attribId);
    }

    public abstract boolean drawNode(SceneNode node);

}
