package app.render;

import android.opengl.GLES20;

class FloatUniformVar extends UniformBinding {
    FloatUniformVar(ShaderProgram program, String uniformName, ShaderSource value, float[] values) {
        super(program, uniformName, value, values);
    }

    /**
     * The uniform always receives the draw state's progress as one float.
     */
    @Override
    public void apply(Mesh[] meshes, SceneNode state) {
        GLES20.glUniform1f(uniformLocation, state.progress);
    }
}
