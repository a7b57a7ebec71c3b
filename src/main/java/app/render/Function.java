/*
 * One GLSL local variable for a shader's main body. It holds a type, a name and an initial
 * expression, plus extra source lines written right after its declaration. FragmentShaderBuilder
 * emits it with toShaderString, in the order the functions were added.
 */
package app.render;

import java.util.ArrayList;

public class Function extends ShaderVariable {
    String value;
    public ArrayList<String> lines = new ArrayList<>();

    Function(ShaderProgram shaderProgram, String name, GlslType type, String value) {
        super(shaderProgram);
        this.name = name;
        this.type = type;
        this.value = value;
    }

    /**
     * Produces "\n <type> <name>=<init>;" followed by each appended line with no separator, e.g.
     * "\n float x=0.0;".
     */
    String toShaderString() {
        StringBuilder stringBuilder = new StringBuilder("\n " + this.type + " " + this.name + "=" + this.value + ";");
        for (String line : this.lines) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }
}
