/*
 * A varying link whose value, when the vertex shader assigns its varyings, is the name of the
 * program's first texture-coordinate attribute.
 */
package app.render;

class TexCoordVarying extends ProgramLink {
    final ShaderProgram shader;

    TexCoordVarying(ShaderProgram shader, String name, GlslType type) {
        super(shader, name, type);
        this.shader = shader;
    }
    @Override
    String toSource() {
        // Emits the name of finish stage 0, whatever was registered first.
        return shader.texCoordAttributes.get(0).name;
    }

}
