/*
 * Declares an abstract unit of work; subclasses put their action in execute.
 */
package app.render;

public abstract class Task {
    public abstract void execute();
}
