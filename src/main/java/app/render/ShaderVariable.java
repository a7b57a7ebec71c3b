/*
 * Holds a name and a GLSL type; the constructor takes a program but keeps nothing from it.
 */
package app.render;

/**
 * Common base of the shader declarations: a name and a GLSL type.
 */
public abstract class ShaderVariable {
    public String name;
    GlslType type;

    ShaderVariable(ShaderProgram program) {
    }
}
