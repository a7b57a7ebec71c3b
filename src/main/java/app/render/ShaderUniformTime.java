package app.render;

import android.opengl.GLES20;

class ShaderUniformTime extends UniformBinding {

    ShaderUniformTime(ShaderProgram program, String aName, GlslType type, float[] values) {
        super(program, aName, type, values);
    }


    @Override
    public boolean bind() {
        float t = Math.min(App.getGame().getGameView().renderer.getWidth(), App.getGame().getGameView().renderer.getHeight());
        GLES20.glUniform1f(location, t);
        return true;
    }
}
