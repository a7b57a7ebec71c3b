package app.render;

import android.opengl.GLES20;

class TextureBinding extends UniformVariable {
    final Texture texture;
    final int unit;

    TextureBinding(ShaderProgram shaderProgram, String str, ShaderSource glslType, float[] data, Texture texture, int i) {
        super(shaderProgram, str, glslType, data);
        this.texture = texture;
        this.unit = i;
    }

    @Override
    public boolean test() {
        Integer num = this.texture.getTextureId();
        if (num != null) {
            GLES20.glActiveTexture(this.unit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, num);
            GLES20.glUniform1i(this.uniformLocation, this.unit);
            return true;
        }
        return false;
    }
}
