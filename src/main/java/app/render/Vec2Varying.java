/*
 * Emits a GLSL vec2 expression built from the vertex position and normal, optionally divided by
 * scale.
 */
package app.render;

class Vec2Varying extends ProgramLink {
    final ShaderProgram program;
    final Float scale;

    Vec2Varying(ShaderProgram program, String name, GlslType type, Float scale) {
        super(program, name, type);
        this.program=program;
        this.scale = scale;
    }

    @Override
    String toSource() {
        // Builds pos.xy*n.z + pos.yz*n.x + pos.zx*n.y, so a normal of (0,0,1) yields pos.xy. A
        // null scale adds no division.
        return "vec2("+program.vertexVars.vertexPosition.name+".xy*"+ program.vertexVars.normal.name + ".z+"
                +program.vertexVars.vertexPosition.name+".yz*"+ program.vertexVars.normal.name + ".x+"
                +program.vertexVars.vertexPosition.name+".zx*"+ program.vertexVars.normal.name + ".y)"+

                (scale == null ? "" : "/"+scale);

    }
}
