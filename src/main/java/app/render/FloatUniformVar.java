package app.render;

import android.opengl.GLES20;

class FloatUniformVar extends UniformBinding {
    FloatUniformVar(ShaderProgram program, String uniformName, GlslType type, float[] value) {
        super(program, uniformName, type, value);
    }

    /**
     * The uniform always receives the node's progress as one float.
     */
    @Override
    public void apply(Mesh[] meshes, SceneNode node) {
        GLES20.glUniform1f(uniformLocation, node.progress);
    }
}
