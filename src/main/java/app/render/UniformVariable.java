/*
 * Shader binding that adds itself to the program's fragment uniform list when constructed; its
 * apply() is empty.
 */
package app.render;

public class UniformVariable extends ShaderBinding {
    public UniformVariable(ShaderProgram program, String name, GlslType type, float[] values) {
        super(program, type, name, values);
        program.fragVars.uniforms.add(this);
    }

    @Override
    public void apply(Mesh[] meshes, SceneNode node) throws ShaderException {
    }
}
