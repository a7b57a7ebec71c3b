package app.render;

class ShaderConstant  extends ShaderVariable {
    String declaration;

    ShaderConstant(ShaderProgram manager, String name, GlslType type, String value) {
        super(manager);
        this.name = name;
        this.type = type;
        // Emits a GLSL const line. The type text comes from GlslType.toString.
        declaration = "\n const " + type + " " + name + " = " + value  + ";";
    }
}
