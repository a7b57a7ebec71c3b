/*
 * Abstract type that adds no members of its own to TouchHandler, so subclasses inherit it
 * unchanged.
 */
package app.render;

public abstract class AbstractScene extends TouchHandler {
}
