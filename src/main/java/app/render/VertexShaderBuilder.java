/*
 * Holds the vertex-stage pieces of one ShaderProgram and turns them into GLSL text in build.
 * Attribute and varying lists come from the program, while uniforms, constants, extra lines and
 * the Function slots live here, and callers fill them before build runs. The output starts with a
 * highp float precision line and always ends with the gl_Position assignment.
 */
package app.render;

import java.util.ArrayList;

/**
 * Assembles vertex shader source: all declarations, then main() with function bodies, varying
 * assignments, extra lines, point size and gl_Position.
 */
public class VertexShaderBuilder {





    /**
     * Only the four lists are created here; every Function and binding slot starts null.
     */
    public VertexShaderBuilder(ShaderProgram program){
        this.program = program;
        vertexLines = new ArrayList<>();
        subframeUniforms = new ArrayList<>();
        uniforms = new ArrayList<>();
        constants = new ArrayList<>();

    }

    public Function vertexColor;
    public Function vertexPosition;
    public Function normal;
    public Function ambilightPower;
    public Function pointSize;
    public Function textureFunction;

    final ShaderProgram program;



    public ShaderBinding modelMatrix;
    public ShaderBinding vpMatrix;

    public ShaderBinding nodeColor;
    /**
     * Raw statements appended inside main after the varying assignments, each on a new line, with
     * no semicolon added.
     */
    public ArrayList<String> vertexLines;
    public ArrayList<FloatUniformVar> subframeUniforms;
    public ArrayList<ShaderBinding> uniforms;
    public ArrayList<ShaderConstant> constants;


    String build() {
        // Each declaration string is appended as is, with nothing between them, so it has to bring
        // its own semicolon and line break.
        StringBuilder sb = new StringBuilder("precision highp float;\n");
        // Declarations come in a fixed order: position, normal and texture-coordinate
        // attributes, uniforms, program varyings, constants. All of them precede main.
        for (ShaderInput attribute : program.positionAttributes) {
            sb.append(attribute.declaration);
        }
        for (ShaderInput attribute : program.normalAttributes) {
            sb.append(attribute.declaration);
        }
        for (ShaderInput attribute : program.texCoordAttributes) {
            sb.append(attribute.declaration);
        }
        for (ShaderBinding uniform : uniforms) {
            sb.append(uniform.declaration);
        }

        for (ProgramLink varying : program.varyings) {

            sb.append(varying.declaration);
        }

        for (ShaderConstant constant : constants) {
            sb.append(constant.declaration);
        }


        sb.append("\nvoid main(){\n");
        // Each uniform contributes twice: its declaration above main and its buildSource text at
        // the start of main, before any function text.
        for (ShaderBinding uniform : uniforms) {
            sb.append(uniform.buildSource());
        }

        // vertexPosition is always appended and must be set; every other function is skipped
        // when null.
        sb.append(vertexPosition.toShaderString());

        if (normal != null) {
            sb.append(normal.toShaderString());
        }

        if (textureFunction != null) {
            sb.append(textureFunction.toShaderString());
        }


        if (ambilightPower != null) {
            sb.append(ambilightPower.toShaderString());
        }
        if (vertexColor != null) {
            sb.append(vertexColor.toShaderString());
        }

        if (pointSize != null) {
            sb.append(pointSize.toShaderString());
        }



        // Varyings are assigned after all function bodies, and vertexLines follow them.
        for (ProgramLink link : program.varyings) {
            // toSource returns names such as those of the vertex colour function or a
            // texture-coordinate attribute, which the text appended earlier already provides.
            sb.append("\n" + link.name + "=" + link.toSource() + ";");
        }

        for (String line : vertexLines) {

            sb.append("\n" + line);
        }
        if(pointSize!=null){
            // pointSize's name is used only after all function text is appended, so the pointSize
            // text earlier in main is what gives that name its value.
            sb.append("\ngl_PointSize="+pointSize.name+";");
        }


        // When vpMatrix is set, its name multiplies the position result, giving "gl_Position
        // = m*pos;"; otherwise the result is used as is.
        sb.append("\ngl_Position = " + (vpMatrix == null ? "" : vpMatrix.name + "*") + vertexPosition.name + ";\n");

        return sb.append("}\n").toString();
    }

    }
