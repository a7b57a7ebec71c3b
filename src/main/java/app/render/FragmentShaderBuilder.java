/*
 * Collects the parts of a GLSL fragment shader and joins them into source text in build.
 * Declarations come first: uniforms, the owning program's varyings, constants and attributes. main
 * then runs each uniform's setup code, the init functions, the body functions, the raw lines and
 * the optional pelenaParams code, and finally assigns fragColor to gl_FragColor. Callers fill the
 * public lists before calling build.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

//Обьект компиляции в текст по GLSL. Содержит аргументы, уалиформменные переменные. Имеет ссылку на класс ShaderProgram
public class FragmentShaderBuilder {
    public ArrayList<ShaderInput> attributes;

    public ArrayList<String> lines;

    public ArrayList<Function> bodyCalls;
    public ArrayList<ShaderBinding> moveUniforms;
    public ArrayList<Function> initCalls;
    public ArrayList<ShaderBinding> samplers;
    public ArrayList<ShaderBinding> uniforms;

    public ArrayList<ShaderConstant> constants;

    public UniformVariable pelenaParams;
    public UniformVariable eyePosition;

    public Function fragColor;

    final ShaderProgram owner;

    public FragmentShaderBuilder(ShaderProgram manager) {
        // The owner's varyings are read when build runs, so varyings added to the program after
        // construction are still emitted.
        this.owner = manager;

        this.attributes = new ArrayList();
        this.lines = new ArrayList();
        this.bodyCalls = new ArrayList();
        this.moveUniforms = new ArrayList();
        this.initCalls = new ArrayList();
        this.samplers = new ArrayList();
        this.constants = new ArrayList();

        this.uniforms = new ArrayList();
    }

    //COMPILE FRAGMENT SHADER
    String build() {
        // Uses highp when the device defines GL_FRAGMENT_PRECISION_HIGH, and mediump otherwise.
        StringBuilder str = new StringBuilder("#ifdef GL_FRAGMENT_PRECISION_HIGH\n");
        str.append("precision highp float;\n");

        str.append("#else\n");
        str.append("precision mediump float;\n");
        str.append("#endif\n");

        // GLSL needs names declared before use. Globals therefore come before main, and init
        // functions come before body functions, so later functions and fragColor can refer to
        // variables declared earlier.
        Iterator it = this.uniforms.iterator();
        while (it.hasNext()) {
            str.append(((ShaderBinding) it.next()).declaration);
        }
        // Varyings are read from the owning ShaderProgram's list, not from this builder's.
        it = this.owner.varyings.iterator();
        while (it.hasNext()) {
            str.append(((ProgramLink) it.next()).declaration);
        }
        it = this.constants.iterator();
        while (it.hasNext()) {
            str.append(((ShaderConstant) it.next()).declaration);
        }
        it = this.attributes.iterator();
        while (it.hasNext()) {
            str.append(((ShaderInput) it.next()).declaration);
        }
        str.append("\nvoid main(){\n");
        // Each uniform appears twice: its declaration above, and the code from buildSource here
        // inside main.
        it = this.uniforms.iterator();
        while (it.hasNext()) {
            str.append(((ShaderBinding) it.next()).buildSource());
        }
        it = this.initCalls.iterator();
        while (it.hasNext()) {
            str.append(((Function) it.next()).toShaderString());
        }
        it = this.bodyCalls.iterator();
        while (it.hasNext()) {
            str.append(((Function) it.next()).toShaderString());
        }
        // Raw lines are appended exactly as given, so each must carry its own semicolon and
        // newline.
        it = this.lines.iterator();
        while (it.hasNext()) {
            str.append((String) it.next());
        }
        if (this.pelenaParams != null) {
            str.append(this.pelenaParams.buildSource());
        }
        // fragColor must be set before build. Its name becomes the expression assigned to
        // gl_FragColor.
        str.append("\ngl_FragColor = " + this.fragColor.name + ";\n");
        str.append("}\n");
        return str.toString();
    }
}
