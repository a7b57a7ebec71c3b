package app.render;

class TextureCoordAttribute extends ShaderInput {
    final ShaderProgram shader;

    TextureCoordAttribute(ShaderProgram shader) {
        // The index is the stage count before adding, which equals this attribute's position in
        // finishStages.
        super(shader, ShaderSource.vec2, "aTextureCoord", shader.finishStages.size());
        this.shader = shader;
        shader.finishStages.add(this);
    }

    @Override
    public void apply(ActionState[] active, SceneNode node) {
        DrawBatch shader2 = shader;
        // Skips the upload when the active slot already matches the program's slot.
        if (shader2.slots != null && active[index] == shader2.slots[index]) return;
        if (active[index].hasTexCoords) {
            active[index].onUpdate(shader2, location);
        } else {
            node.model0.meshes.get(0).onUpdate(shader2, location);
        }
    }
}
