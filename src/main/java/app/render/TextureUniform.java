package app.render;

import android.opengl.GLES20;

class TextureUniform extends UniformVariable {
    int lastTexture;
    final int unit;

    TextureUniform(ShaderProgram shaderProgram, String str, ShaderSource glslType, float[] data, int i) {
        super(shaderProgram, str, glslType, data);
        this.unit = i;
    }

    @Override
    public boolean test() {
        // Resets the cache so the first apply afterwards always binds.
        this.lastTexture = -1;
        return true;
    }

    @Override
    public void apply(ActionState[] actionStateArr, SceneNode sceneNode) throws ShaderException {
        Texture texture;
        // Unit 0 uses the node's own texture; higher units index the extra textures from 0, so
        // unit 2 reads element 1.
        if (this.unit == 0) {
            texture = sceneNode.texture;
            if (texture == null) {
                throw new ShaderException();
            }
        } else {
            texture = ((Texture[]) sceneNode.getExtra(EffectType.ExtraTextures))[this.unit - 1];
        }

        // A texture without a GL id aborts this draw with ShaderException.
        Integer num = texture.getTextureId();
        if (num == null) {
            throw new ShaderException();
        }
        // Skips rebinding when consecutive nodes use the same texture.
        if (this.lastTexture != num) {
            GLES20.glActiveTexture(this.unit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, num);
            GLES20.glUniform1i(this.uniformLocation, this.unit);
            this.lastTexture = num;
        }
    }
}
