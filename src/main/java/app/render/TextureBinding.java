/*
 * Implements a sampler uniform tied to one fixed texture. test binds that texture to its unit and
 * points the uniform at the unit, returning false and binding nothing while the texture reports no
 * id.
 */
package app.render;

import android.opengl.GLES20;

class TextureBinding extends UniformVariable {
    final Texture texture;
    final int unit;

    TextureBinding(ShaderProgram shaderProgram, String name, GlslType glslType, float[] data, Texture texture, int unit) {
        super(shaderProgram, name, glslType, data);
        this.texture = texture;
        this.unit = unit;
    }

    @Override
    public boolean test() {
        Integer textureId = this.texture.getTextureId();
        if (textureId != null) {
            // Texture units are consecutive constants, so unit 2 selects GL_TEXTURE2.
            GLES20.glActiveTexture(this.unit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.uniformLocation, this.unit);
            return true;
        }
        return false;
    }
}
