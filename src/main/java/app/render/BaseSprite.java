package app.render;

/**
 * Common base of the shader declarations: a name and a GLSL type.
 */
public abstract class BaseSprite {
    public String name;
    ShaderSource parent;

    BaseSprite(ShaderProgram owner) {
    }
}
