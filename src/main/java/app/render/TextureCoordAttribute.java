package app.render;

class TextureCoordAttribute extends ShaderInput {
    final ShaderProgram shader;

    TextureCoordAttribute(ShaderProgram shader) {
        // The index is the stage count before adding, which equals this attribute's position in
        // texCoordAttributes.
        super(shader, GlslType.vec2, "aTextureCoord", shader.texCoordAttributes.size());
        this.shader = shader;
        shader.texCoordAttributes.add(this);
    }

    @Override
    public void apply(Mesh[] active, SceneNode node) {
        // Skips the upload when the active slot already matches the program's slot.
        if (shader.boundFrames != null && active[index] == shader.boundFrames[index]) return;
        if (active[index].hasTexCoords) {
            active[index].bindTexCoords(shader, location);
        } else {
            node.model0.meshes.get(0).bindTexCoords(shader, location);
        }
    }
}
