/*
 * Uploads a scene node's color as one vec4 uniform, using the program's color when the node has
 * none. The array used must hold at least four floats from index 0.
 */
package app.render;

import android.opengl.GLES20;

class Vec4UniformBinding extends UniformBinding {
    final ShaderProgram program;

    Vec4UniformBinding(ShaderProgram program, String uniformVariableName, GlslType glslType, float[] data) {
        super(program, uniformVariableName, glslType, data);
        this.program = program;
    }

    @Override
    public void apply(Mesh[] batch, SceneNode node) {
        float[] color = node.color;
        if (color == null) {
            GLES20.glUniform4fv(this.uniformLocation, 1, program.color, 0);
        } else {
            GLES20.glUniform4fv(this.uniformLocation, 1, color, 0);
        }
    }
}
