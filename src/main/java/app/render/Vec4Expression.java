/*
 * Shader link whose GLSL source is a vec4 built from two function names; names c and s give
 * "vec4(c,s,-s,c)".
 */
package app.render;

class Vec4Expression extends ProgramLink {

    final Function xAxis;
    final Function yAxis;

    Vec4Expression(ShaderProgram program, String name, GlslType glslType, Function xAxis, Function yAxis) {
        super(program, name, glslType);
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    @Override
    String toSource() {
        return "vec4(" + xAxis.name + "," + yAxis.name + ",-" + yAxis.name + "," + xAxis.name + ")";
    }

}
