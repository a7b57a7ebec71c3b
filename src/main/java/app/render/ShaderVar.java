package app.render;

import java.util.ArrayList;

public class ShaderVar extends BaseSprite {
    String initialValue;
    public ArrayList<String> lines = new ArrayList<>();

    ShaderVar(ShaderProgram shaderProgram, String str, GlslType glslType, String str2) {
        super(shaderProgram);
        this.label = str;
        this.parent = glslType;
        this.initialValue = str2;
    }

    /**
     * Produces "\n <type> <name>=<init>;" followed by each appended line with no separator, e.g.
     * "\n float x=0.0;".
     */
    String toShaderString() {
        StringBuilder stringBuilder = new StringBuilder("\n " + this.parent + " " + this.label + "=" + this.initialValue + ";");
        for (String append : this.lines) {
            stringBuilder.append(append);
        }
        return stringBuilder.toString();
    }
}
