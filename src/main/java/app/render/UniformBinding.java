/*
 * Base uniform binding that adds itself to the program's uniform list on creation; apply does
 * nothing here.
 */
package app.render;

public  class UniformBinding extends ShaderBinding {
    public UniformBinding(ShaderProgram program, String uniformVariableName, GlslType glslType, float[] data) {
        super(program, glslType, uniformVariableName, data);
        program.vertexVars.uniforms.add(this);
    }

    @Override
    public void apply(Mesh[] batch, SceneNode node) {
    }
}
