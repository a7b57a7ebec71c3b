package app.render;

class ShaderVarRef extends ProgramLink {
    final Function shaderVar;

    ShaderVarRef(ShaderProgram shaderProgram, String str, GlslType glslType, Function shaderVar) {
        super(shaderProgram, str, glslType);
        this.shaderVar = shaderVar;
    }

    /**
     * Emits only the referenced variable's name, so the generated source reuses that variable
     * rather than declaring one.
     */
    @Override
    String toSource() {
        return this.shaderVar.name;
    }
}
