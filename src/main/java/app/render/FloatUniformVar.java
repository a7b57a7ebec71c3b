package app.render;

import android.opengl.GLES20;

class FloatUniformVar extends UniformBase {
    FloatUniformVar(Program program, String uniformName, ShaderSource value, float[] values) {
        super(program, uniformName, value, values);
    }

    /**
     * The uniform always receives the draw state's progress as one float.
     */
    @Override
    public void apply(Mesh[] meshes, DrawState state) {
        GLES20.glUniform1f(location, state.progress);
    }
}
