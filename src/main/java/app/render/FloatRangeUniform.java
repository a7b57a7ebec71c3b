package app.render;

import android.opengl.GLES20;

class FloatRangeUniform extends UniformVariable{
    final float fromValue;
    final float toValue;

    FloatRangeUniform(ShaderProgram program, String name, GlslType type, float[] value, float fromValue, float toValue) {
        super(program, name, type, value);
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    @Override
    public boolean test() {
        // Uploads the start and the length rather than the end, both scaled by the view distance, e.g.
        // 2..5 at scale 2 gives (4, 6).
        GLES20.glUniform2f
                (this.uniformLocation,
                        fromValue * App.getGame().getGameView().renderer.getViewDistance(),
                        (toValue-fromValue) * App.getGame().getGameView().renderer.getViewDistance());
        return true;
    }
}
