package app.render;

class ShaderConstant  extends BaseSprite {
    String declaration;

    ShaderConstant(ShaderProgram manager, String name, GlslType type, String value) {
        super(manager);
        label = name;
        parent = type;
        // Emits a GLSL const line. The type text comes from GlslType.toString.
        declaration = "\n const " + type + " " + name + " = " + value  + ";";
    }
}
