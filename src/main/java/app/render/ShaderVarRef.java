/*
 * Provides a program link whose GLSL source text is simply the referenced Function's name.
 */
package app.render;

class ShaderVarRef extends ProgramLink {
    final Function shaderVar;

    ShaderVarRef(ShaderProgram program, String name, GlslType glslType, Function shaderVar) {
        super(program, name, glslType);
        this.shaderVar = shaderVar;
    }

    @Override
    String toSource() {
        return this.shaderVar.name;
    }
}
