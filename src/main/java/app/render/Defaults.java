/*
 * Holds opaque white RGBA, which SceneNode copies as the starting color of every node.
 */
package app.render;

import java.util.Random;

public abstract class Defaults {
    static final float[] WHITE = new float[]{1, 1, 1, 1};

    static {
        new Random();
    }
}
