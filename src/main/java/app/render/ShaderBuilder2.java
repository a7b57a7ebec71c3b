package app.render;

import java.util.ArrayList;

/**
 * Assembles vertex shader source: all declarations, then main() with function bodies, varying
 * assignments, extra lines, point size and gl_Position.
 */
public class ShaderBuilder2 {





    public ShaderBuilder2(Program program){
        this.program = program;
        mainLines = new ArrayList<>();
        bindings = new ArrayList<>();
        localBindings = new ArrayList<>();
        shaderVaryings = new ArrayList<>();

    }

    public Function colorFunction;
    public Function positionFunction;
    public Function normalFunction;
    public Function lightFunction;
    public Function pointSizeFunction;
    public Function textureFunction;

    final Program program;



    public ShaderBinding vertexShader;
    public ShaderBinding fragmentShader;

    public ShaderBinding fragmentMain;
    public ArrayList<String> mainLines;
    public ArrayList<ShaderBinding> bindings;
    public ArrayList<ShaderBinding> localBindings;
    public ArrayList<ShaderVarying> shaderVaryings;


    String build() {
        StringBuilder sb = new StringBuilder("precision highp float;\n");
        // Declarations come in a fixed order: setup, normal and finish stages, local bindings,
        // program varyings, shader varyings. All of them precede main.
        for (ShaderInput uniform : program.setupStages) {
            sb.append(uniform.declaration);
        }
        for (ShaderInput uniform : program.normalStages) {
            sb.append(uniform.declaration);
        }
        for (ShaderInput uniform : program.finishStages) {
            sb.append(uniform.declaration);
        }
        for (ShaderBinding uniform : localBindings) {
            sb.append(uniform.declaration);
        }

        for (ProgramLink program : program.varyings) {

            sb.append(program.declaration);
        }

        for (ShaderVarying varying : shaderVaryings) {
            sb.append(varying.declaration);
        }


        sb.append("\nvoid main(){\n");
        for (ShaderBinding uniform : localBindings) {
            sb.append(uniform.buildSource());
        }

        // positionFunction is always appended and must be set; every other function is skipped
        // when null.
        sb.append(positionFunction.getSource());

        if (normalFunction != null) {
            sb.append(normalFunction.getSource());
        }

        if (textureFunction != null) {
            sb.append(textureFunction.getSource());
        }


        if (lightFunction != null) {
            sb.append(lightFunction.getSource());
        }
        if (colorFunction != null) {
            sb.append(colorFunction.getSource());
        }

        if (pointSizeFunction != null) {
            sb.append(pointSizeFunction.getSource());
        }



        // Varyings are assigned after all function bodies, and mainLines follow them.
        for (ProgramLink link : program.varyings) {
            sb.append("\n" + link.name + "=" + link.toSource() + ";");
        }

        for (String string : mainLines) {

            sb.append("\n" + string);
        }
        if(pointSizeFunction!=null){
            sb.append("\ngl_PointSize="+pointSizeFunction.result+";");
        }


        // When fragmentShader is set, its name multiplies the position result, giving "gl_Position
        // = m*pos;"; otherwise the result is used as is.
        sb.append("\ngl_Position = " + (fragmentShader == null ? "" : fragmentShader.name + "*") + positionFunction.result + ";\n");

        return sb.append("}\n").toString();
    }

    }
