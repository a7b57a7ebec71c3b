/*
 * Builds a GLSL const line from name, type and value; for example, float, k and 1.0 give "const
 * float k = 1.0;" after a newline.
 */
package app.render;

class ShaderConstant  extends ShaderVariable {
    String declaration;

    ShaderConstant(ShaderProgram program, String name, GlslType type, String value) {
        super(program);
        this.name = name;
        this.type = type;
        declaration = "\n const " + type + " " + name + " = " + value  + ";";
    }
}
