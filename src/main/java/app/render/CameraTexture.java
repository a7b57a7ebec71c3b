/*
 * Renders a list of scene frames into a texture from a camera at eye, with +Z as up. The camera
 * looks either at a fixed target point or along a direction vector. Before each enqueue it
 * rebuilds the view matrix and multiplies it by an orthographic projection, built on first use,
 * into the inherited viewProjection. The texture refreshes under the quality10fps mode.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;

public class CameraTexture extends AnimatedTexture {

    Vector3 eye; //camera
    Vector3 target;
    Vector3 direction;//camera
    Vector3 up;
    float[] viewMatrix, projectionMatrix;
    public CameraTexture (TextureFactory factory, ArrayList<SceneNode> frames, DrawBatch program, Vector3 eye, Vector3 target,
                  float[] clearColor, int minFilter,
                  int magFilter, int width, int height) {
        super(factory, frames, program, clearColor, minFilter, magFilter, GLES20.GL_REPEAT, GLES20.GL_REPEAT, width, height, new float[16]);
        this.eye = eye;
        this.target = target;
        up = new Vector3(0, 0, 1);
        this.updateMode = RefreshMode.quality10fps;

    }

    /**
     * Overload for a direction-based camera. It is told apart from the target overload by
     * parameter order, with clearColor coming before eye.
     */
    public CameraTexture(TextureFactory factory,
                         ArrayList<SceneNode> frames, DrawBatch program,
                         float[] clearColor, Vector3 eye, Vector3 direction,
                         int minFilter, int magFilter, int width, int height) {
        super(factory, frames, program, clearColor, minFilter, magFilter, GLES20.GL_REPEAT, GLES20.GL_REPEAT, width, height, new float[16]);
        this.eye = eye;
        this.direction = direction;
        up = new Vector3(0, 0, 1);
        this.updateMode = RefreshMode.quality10fps;

    }
    @Override
    void enqueue() {
        // Without an eye, the view matrix stays as last computed and only the base enqueue runs.
        if (eye != null)
            updateViewMatrix();
        super.enqueue();
    }

    void updateViewMatrix() {
        // The projection is built only once, so its near and far planes follow the eye's distance
        // from the origin at the first update. An eye length of 10 gives near 0.1 and far 20. The
        // bottom and top arguments are 0.5 then -0.5, which flips the vertical axis.
        if (projectionMatrix == null) {
            projectionMatrix = new float[16];
            Matrix.orthoM(projectionMatrix, 0, -0.5f, 0.5f, 0.5f, -0.5f, 0.01f * eye.length(),
                    2 * eye.length());
        }
        if (viewMatrix == null)
            viewMatrix = new float[16];
        if (eye != null) {
            // When both target and direction are set, the target wins.
            if (target != null)
                Matrix.setLookAtM(viewMatrix, 0, eye.x(), eye.y(), eye.z(), target.x(), target.y(), target.z(), up.x(), up.y(), up.z());
            else if (direction != null) {
                Matrix.setLookAtM(viewMatrix, 0, eye.x(), eye.y(), eye.z(), eye.x() + direction.x(),
                        eye.y()+ direction.y(), eye.z()+ direction.z(), up.x(), up.y(), up.z());
            }
        }
        // viewProjection receives projection times view.
        Matrix.multiplyMM(viewProjection, 0, projectionMatrix, 0, viewMatrix, 0);
    }
}
