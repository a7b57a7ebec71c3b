/*
 * Base of the vertex attributes. The constructor forms the GLSL name from the prefix and index and
 * builds its attribute declaration. locate then reads the location from the linked program;
 * ShaderProgram.compile calls it after linking.
 */
package app.render;

import android.opengl.GLES20;

abstract class ShaderInput implements UniformApplier {

    final ShaderProgram program;
    String declaration;
    int location;
    String name;
    /**
     * Also the slot in positionAttributes for PlaneVertexCoordAttribute, which uses it to pick a
     * mesh.
     */
    int index;

    ShaderInput(ShaderProgram program, GlslType glslType, String prefix, int index) {
        this.program = program;
        // Stays -1 until locate runs; -1 is also what GL returns for an unknown name.
        this.location = -1;
        // The GLSL name is the prefix plus the index, e.g. "a" and 2 give "a2".
        this.name = prefix + index;
        this.index = index;
        this.declaration = "\n" + "attribute " + glslType + " " + name + ";";
    }

    void locate() {
        location = GLES20.glGetAttribLocation(program.programId, name);
    }

}
