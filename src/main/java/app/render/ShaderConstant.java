package app.render;

class ShaderConstant  extends ShaderVariable {
    String declaration;

    ShaderConstant(ShaderProgram manager, String name, ShaderSource type, String value) {
        super(manager);
        this.name = name;
        this.type = type;
        // Emits a GLSL const line. The type text comes from ShaderSource.toString.
        declaration = "\n const " + type + " " + name + " = " + value  + ";";
    }
}
