/*
 * Holds camera matrices, plus static helpers that build model transforms in place on
 * android.opengl.Matrix arrays. setTransform() resets the matrix to identity, then applies
 * translation, rotation and scale in that order. Each call multiplies on the right, so a vertex is
 * scaled first, then rotated, then translated.
 */
package app.render;

import android.opengl.Matrix;

public class MatrixHelper {
    public static boolean debug = false;
    public float[] viewMatrix = new float[16];
    DrawBatch owner;
    public Vector3 position;
    float[] lookAtMatrix = new float[16];
    float[] projectionMatrix = new float[16];

    MatrixHelper() {
        this.position = new Vector3(0.0f, 0.0f, 0.0f);
    }

    /**
     * Uses the same 31-multiplier polynomial as String.hashCode(), wrapping on int overflow; an
     * empty string gives 0.
     */
    static int hash(String string) {
        int h = 0;
        int len = string.length();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                h = (h * 31) + string.charAt(i);
            }
        }
        return h;
    }

    public static void setTransform(float[] matrix, float x, float y, float z, float x_rot, float y_rot, float z_rot, float scaleX, float scaleY, float scaleZ) {
        identity(matrix);
        translate(x, y, z, matrix);
        rotate(x_rot, y_rot, z_rot, matrix);
        scale(scaleX, scaleY, scaleZ, matrix);
    }

    public static void translate(float x, float y, float z, float[] result) {
        Matrix.translateM(result, 0, x, y, z);
    }

    public static void identity(float[] result) {
        Matrix.setIdentityM(result, 0);
    }

    /**
     * Rotations are post-multiplied z, then y, then x, so a vertex turns about x first; a zero
     * angle skips its multiply.
     */
    public static void rotate(float x_rot, float y_rot, float z_rot, float[] result) {
        if (z_rot != 0.0f) {
            Matrix.rotateM(result, 0, z_rot, 0.0f, 0.0f, 1.0f);
        }
        if (y_rot != 0.0f) {
            Matrix.rotateM(result, 0, y_rot, 0.0f, 1.0f, 0.0f);
        }
        if (x_rot != 0.0f) {
            Matrix.rotateM(result, 0, x_rot, 1.0f, 0.0f, 0.0f);
        }
    }

    public static void scale(float scaleX, float scaleY, float scaleZ, float[] result) {
        // A unit scale leaves the matrix unchanged, so the multiply is skipped.
        if (scaleX != 1.0f || scaleY != 1.0f || scaleZ != 1.0f) {
            Matrix.scaleM(result, 0, scaleX, scaleY, scaleZ);
        }
    }
}
