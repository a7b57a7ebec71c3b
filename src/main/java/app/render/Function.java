package app.render;

import java.util.ArrayList;

public class Function extends ShaderVariable {
    String value;
    public ArrayList<String> lines = new ArrayList<>();

    Function(ShaderProgram shaderProgram, String str, ShaderSource glslType, String str2) {
        super(shaderProgram);
        this.name = str;
        this.parent = glslType;
        this.value = str2;
    }

    /**
     * Produces "\n <type> <name>=<init>;" followed by each appended line with no separator, e.g.
     * "\n float x=0.0;".
     */
    String toShaderString() {
        StringBuilder stringBuilder = new StringBuilder("\n " + this.parent + " " + this.name + "=" + this.value + ";");
        for (String append : this.lines) {
            stringBuilder.append(append);
        }
        return stringBuilder.toString();
    }
}
