package app.render;

public  class UniformBinding extends ShaderUniform {
    public UniformBinding(ShaderProgram program, String uniformVariableName, GlslType glslType, float[] data) {
        super(program, glslType, uniformVariableName, data);
        program.vertexVars.bindings.add(this);
    }

    @Override
    public void apply(Mesh[] batch, SceneNode node) {
    }
}
