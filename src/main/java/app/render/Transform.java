/*
 * Public mutable fields hold the values; each subclass defines what apply does with them.
 */
package app.render;

/**
 * Position, rotation, scale and alpha of a level's scene, advanced once per level update.
 */
public abstract class Transform {
    public float x, y, rotation, scale, alpha, heading;

    public abstract void apply();
}
