/*
 * Uniform that uploads the smaller screen side in pixels each time test runs; applyPointSize
 * multiplies it by maxPixelSize to get the base point size.
 */
package app.render;

import android.opengl.GLES20;

class ScreenSizeMinUniform extends UniformBinding {

    ScreenSizeMinUniform(ShaderProgram program, String name, GlslType type, float[] values) {
        super(program, name, type, values);
    }


    @Override
    public boolean test() {
        float minSide = Math.min(App.getGame().getGameView().renderer.getScreenWidth(), App.getGame().getGameView().renderer.getScreenHeight());
        GLES20.glUniform1f(uniformLocation, minSide);
        // Always returns true after the upload.
        return true;
    }
}
