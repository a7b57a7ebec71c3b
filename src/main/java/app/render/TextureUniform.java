/*
 * Implements a sampler uniform whose texture comes from each scene node: unit 0 uses the node's
 * own texture, and unit n uses element n - 1 of its ExtraTextures extra. test resets the cached id
 * so the next apply always binds. apply then skips redundant binds while consecutive nodes share a
 * texture id, and throws ShaderException when the texture or its id is missing.
 */
package app.render;

import android.opengl.GLES20;

class TextureUniform extends UniformVariable {
    int lastTexture;
    final int unit;

    TextureUniform(ShaderProgram shaderProgram, String name, GlslType glslType, float[] data, int unit) {
        super(shaderProgram, name, glslType, data);
        this.unit = unit;
    }

    @Override
    public boolean test() {
        // -1 cannot match a real id, so the first node after test always binds.
        this.lastTexture = -1;
        return true;
    }

    @Override
    public void apply(Mesh[] meshes, SceneNode sceneNode) throws ShaderException {
        Texture texture;
        if (this.unit == 0) {
            texture = sceneNode.texture;
            if (texture == null) {
                throw new ShaderException();
            }
        } else {
            // Unit 2 reads element 1 of the extra textures array.
            texture = ((Texture[]) sceneNode.getExtra(EffectType.ExtraTextures))[this.unit - 1];
        }

        Integer textureId = texture.getTextureId();
        if (textureId == null) {
            throw new ShaderException();
        }
        // Rebinds only on a change, so nodes sharing one texture bind it once per pass.
        if (this.lastTexture != textureId) {
            GLES20.glActiveTexture(this.unit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.uniformLocation, this.unit);
            this.lastTexture = textureId;
        }
    }
}
