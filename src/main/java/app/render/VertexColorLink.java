/*
 * A varying link whose value, in the varying assignments the vertex shader emits, is the name of
 * the program's vertexColor entry.
 */
package app.render;

class VertexColorLink extends ProgramLink {
    final ShaderProgram program;

    VertexColorLink(ShaderProgram program, String varying, GlslType varyingType) {
        super(program, varying, varyingType);
        this.program = program;
    }

    @Override
    String toSource() {
        return program.vertexVars.vertexColor.name;
    }

}
