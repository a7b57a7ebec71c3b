/*
 * Base of the shader varyings. The constructor records the name, builds the GLSL varying
 * declaration and adds itself to the program's varyings list, and subclasses return the expression
 * it carries from toSource.
 */
package app.render;

abstract class ProgramLink {
    String name;
    String declaration;

    ProgramLink(ShaderProgram program, String variable, GlslType type) {
        this.name = variable;
        // The declaration text is built and registered with the program when the object is
        // constructed.
        declaration = "\n varying "+ type +" "+variable+";";
        program.varyings.add(this);
    }

    abstract String toSource();
}
