package app.render;

/**
 * Subclasses supply paired start and stop hooks.
 */
public abstract class Lifecycle {
    protected abstract void start();
    protected abstract void stop();
}
