package app.render;

class ProgramNameLink extends ProgramLink {
    final ShaderProgram program;

    ProgramNameLink(ShaderProgram program, String varying, ShaderSource varyingType) {
        super(program, varying, varyingType);
        this.program = program;
    }

    @Override
    String toSource() {
        return program.vertexVars.vertexColor.name;
    }

}
