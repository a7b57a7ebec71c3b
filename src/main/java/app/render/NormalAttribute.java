/*
 * Binds the vec3 aNormal attribute for one mesh slot, whose index is its registration order in the
 * program's normalAttributes. It rebinds only when the slot's mesh differs from the program's
 * previously bound one, and falls back to the first mesh of the node's model0 when the slot's mesh
 * has no normals.
 */
package app.render;

class NormalAttribute extends ShaderInput {
    final ShaderProgram owner;

    NormalAttribute(ShaderProgram shaderProgram) {
        super(shaderProgram, GlslType.vec3, "aNormal", shaderProgram.normalAttributes.size());
        this.owner = shaderProgram;
        shaderProgram.normalAttributes.add(this);
    }

    @Override
    public void apply(Mesh[] slots, SceneNode node) {
        Mesh[] previousSlots = this.owner.boundFrames;
        // Treats a null previous set as "nothing bound yet", so the first draw always binds.
        if (previousSlots == null || slots[this.index] != previousSlots[this.index]) {
            if (slots[this.index].hasNormals) {
                slots[this.index].bindNormals(this.owner, this.location);
            } else {
                node.model0.meshes.get(0).bindNormals(this.owner, this.location);
            }
        }
    }
}
