/*
 * Keeps points keyed by row and, for each bound row, a list of the points found within radius rows
 * of it, sorted with the owning layer's lineComparator. bindModel fills a row's list from the
 * points present at that moment. remove takes a row's point out of its neighbours' lists and drops
 * both of that row's entries, and clear empties everything.
 */
package app.render;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

public class NearbyPoints extends RenderBatch {
    public SparseArray<float[]> points = new SparseArray<>();
    public SparseArray<ArrayList<float[]>> nearbyPoints = new SparseArray<>();
    public int radius = 0;
    final RenderLayer owner;

    public NearbyPoints(RenderLayer renderLayer) {
        super(renderLayer);
        this.owner = renderLayer;
    }

    @Override
    public void clear() {
        this.nearbyPoints.clear();
        this.points.clear();
    }

    @Override
    public void bindModel(int row) {
        if (this.nearbyPoints.get(row) == null) {
            this.nearbyPoints.put(row, new ArrayList<>());
        }
        // Example: radius 1 and row 5 scan rows 4, 5 and 6. The list is re-sorted after each added
        // point, and binding the same row again adds the points again.
        for (int line = row - this.radius; line <= this.radius + row; line++) {
            if (this.points.get(line) != null) {
                this.nearbyPoints.get(row).add(this.points.get(line));
                sortBy(row);
            }
        }
    }

    @Override
    public void remove(int row) {
        float[] point = this.points.get(row);
        if (point != null) {
            for (int line = row - this.radius; line <= this.radius + row; line++) {
                if (this.nearbyPoints.get(line) != null) {
                    // ArrayList.remove compares arrays by identity, so only that same array object
                    // is removed, once per list.
                    this.nearbyPoints.get(line).remove(point);
                }
            }
        }
        this.points.remove(row);
        this.nearbyPoints.remove(row);
    }

    @Override
    public void flush() {
    }

    @Override
    public BaseMaterial getProgram() {
        return null;
    }

    /**
     * The comparator reads sortFrame, so it is set before each sort.
     */
    void sortBy(int row) {
        this.owner.lineComparator.sortFrame = row;
        Collections.sort(this.nearbyPoints.get(row), this.owner.lineComparator);
    }
}
