package app.render;

class Vec2Varying extends VaryingDeclaration {
    final ShaderProgram program;
    final Float scale;

    Vec2Varying(ShaderProgram program, String name, GlslType type, Float v) {
        super(program, name, type);
        this.program=program;
        scale = v;
    }

    @Override
    String toSource() {
        // Sums position swizzles weighted by the normal's z, x and y; with a scale the sum is
        // divided by it, e.g. "/2.0".
        return "vec2("+program.vertexVars.position.identifier+".xy*"+ program.vertexVars.normal.identifier + ".z+"
                +program.vertexVars.position.identifier+".yz*"+ program.vertexVars.normal.identifier + ".x+"
                +program.vertexVars.position.identifier+".zx*"+ program.vertexVars.normal.identifier + ".y)"+

                (scale == null ? "" : "/"+scale);

    }
}
