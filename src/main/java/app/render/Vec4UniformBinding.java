package app.render;

import android.opengl.GLES20;

class Vec4UniformBinding extends UniformBinding {
    final ShaderProgram program3;

    Vec4UniformBinding(ShaderProgram program, String uniformVariableName, ShaderSource glslType, float[] data) {
        super(program, uniformVariableName, glslType, data);
        program3 = program;
    }

    @Override
    public void apply(ActionState[] batch, SceneNode node) {
        float[] color = node.color;
        if (color == null) {
            GLES20.glUniform4fv(this.uniformLocation, 1, program3.color, 0);
        } else {
            GLES20.glUniform4fv(this.uniformLocation, 1, color, 0);
        }
    }
}
