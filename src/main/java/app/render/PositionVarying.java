/*
 * Varying that carries the vertex position's xyz to the fragment stage;
 * ShaderProgram.ensurePosition makes one per program, named vPosition.
 */
package app.render;

class PositionVarying extends ProgramLink {
    final ShaderProgram program;

    PositionVarying(ShaderProgram program, String name, GlslType type) {
        super(program, name, type);
        this.program = program;
    }

    @Override
    String toSource() {
        // A source variable named p yields the expression "p.xyz".
        return program.vertexVars.vertexPosition.name + ".xyz";
    }
}
