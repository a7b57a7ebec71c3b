/*
 * Compares float arrays by index 1 alone; callers set sortFrame before sorting, and the
 * constructor keeps nothing from owner.
 */
package app.render;

import java.util.Comparator;

/**
 * Orders entries by how far their y lies from sortFrame, the line being sorted.
 */
public class ScanlineComparator implements Comparator<float[]> {
    public int sortFrame;

    public ScanlineComparator(RenderLayer owner) {
    }

    @Override
    public int compare(float[] a, float[] b) {
        // With sortFrame 10, y 12 (distance 2) sorts before y 7 (distance 3); equal distances
        // compare equal.
        return Float.compare(Math.abs(a[1] - sortFrame), Math.abs(b[1] - sortFrame));
    }
}
