/*
 * Abstract base for components that subclasses can start and stop.
 */
package app.render;

public abstract class Lifecycle {
    abstract void start();
    abstract void stop();
}
