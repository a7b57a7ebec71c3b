/*
 * Abstract UI element that updates, attaches, detaches and hit-tests normalized points.
 */
package app.render;

public abstract class Widget {
    boolean visible;

    public abstract void update();

    abstract void attach();

    abstract void detach();

    abstract boolean hitTest(float normX, float normY);
}
