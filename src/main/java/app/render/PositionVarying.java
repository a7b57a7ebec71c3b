package app.render;

class PositionVarying extends ProgramLink {
    final ShaderProgram program;

    PositionVarying(ShaderProgram v, String s, ShaderSource h) {
        super(v, s, h);
        program = v;
    }

    @Override
    String toSource() {
        // A source variable named p yields the expression "p.xyz".
        return program.vertexVars.vertexPosition.name + ".xyz";
    }
}
