/*
 * Abstract DrawBatch subtype that adds no members of its own.
 */
package app.render;

public abstract class BaseMaterial extends DrawBatch {
}
