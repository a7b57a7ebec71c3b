/*
 * Subclasses fill singles and groups per line through addSingle and addGroup, and draw hands both
 * maps to the DrawBatch from getProgram; a null program skips the draw. The constructor adds the
 * batch to owner.lineLayers. remove and clear drop entries from both maps at once.
 */
package app.render;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * One kind of scenery of a RenderLayer, kept per line: single nodes and node groups keyed by line
 * number, drawn through getProgram().
 */
public abstract class RenderBatch {
    final RenderLayer owner;
    public SparseArray<SceneNode> singles = new SparseArray<>();
    public SparseArray<ArrayList<SceneNode>> groups = new SparseArray<>();

    protected RenderBatch(RenderLayer owner) {
        this.owner = owner;
        owner.lineLayers.add(this);
    }

    public abstract void bindModel(int row);

    public abstract DrawBatch getProgram();

    public void draw() {
        DrawBatch program = getProgram();
        if (program != null) {
            program.drawNodes(singles);
            program.drawLists(groups);
        }
    }

    public void flush() {
    }

    public void clear() {
        singles.clear();
        groups.clear();
    }

    public void remove(int row) {
        singles.remove(row);
        groups.remove(row);
    }

    protected void addSingle(int row, SceneNode node) {
        // put replaces any node already stored for this row.
        singles.put(row, node);
    }

    protected void addGroup(int row, ArrayList<SceneNode> nodes) {
        // A row holds one list; a second call replaces the earlier list.
        groups.put(row, nodes);
    }

    /**
     * Transparent nodes go to the owner's per-line buckets, drawn back to front by the program
     * stored in each node.
     */
    protected void addToBucket(int row, SceneNode node) {
        // Bucketed nodes go into neither singles nor groups, so remove and clear leave them in
        // owner.nodesByFrame.
        ArrayList<SceneNode> bucket = owner.nodesByFrame.get(row);
        if (bucket == null) {
            bucket = new ArrayList<>();
            owner.nodesByFrame.put(row, bucket);
        }
        node.setExtra(EffectType.Program, getProgram());
        // No duplicate check: adding the same node twice puts it in the bucket twice.
        bucket.add(node);
    }
}
