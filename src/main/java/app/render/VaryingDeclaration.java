package app.render;

abstract class VaryingDeclaration {
    String name;
    String declaration;

    VaryingDeclaration(ShaderProgram program, String variable, GlslType type) {
        this.name = variable;
        // The declaration text is built and registered with the program when the object is
        // constructed.
        declaration = "\n varying "+ type +" "+variable+";";
        program.varyings.add(this);
    }

    abstract String toSource();
}
