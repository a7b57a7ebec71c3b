package app.render;

class XyzPathProvider extends VaryingDeclaration {
    final ShaderProgram program;

    XyzPathProvider(ShaderProgram v, String s, GlslType h) {
        super(v, s, h);
        program = v;
    }

    @Override
    String toSource() {
        // A source variable named p yields the expression "p.xyz".
        return program.vertexVars.source.name + ".xyz";
    }
}
