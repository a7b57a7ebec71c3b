/*
 * GLSL type names whose toString() returns the keyword, so the values concatenate straight into
 * shader source.
 */
package app.render;

public enum GlslType {
    /**
     * Named float_gl because float is reserved in Java.
     */
    float_gl("float"),
    vec2("vec2"),
    vec3("vec3"),
    vec4("vec4"),
    mat4("mat4"),
    mat2("mat2"),
    sampler2D("sampler2D");

    private final String glslName;

    GlslType(String glslName) {
        this.glslName = glslName;
    }

    @Override
    public String toString() {
        return glslName; // Возвращает строковое представление
    }

}
