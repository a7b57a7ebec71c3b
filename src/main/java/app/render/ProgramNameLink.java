package app.render;

class ProgramNameLink extends VaryingDeclaration {
    final ShaderProgram program;

    ProgramNameLink(ShaderProgram program, String varying, GlslType varyingType) {
        super(program, varying, varyingType);
        this.program = program;
    }

    @Override
    String toSource() {
        return program.vertexVars.owner.name;
    }

}
