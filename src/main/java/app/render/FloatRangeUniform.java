package app.render;

import android.opengl.GLES20;

class FloatRangeUniform extends UniformVariable{
    final float fromValue;
    final float toValue;

    FloatRangeUniform(ShaderProgram program, String name, ShaderSource type, float[] value, float aValue, float bValue) {
        super(program, name, type, value);
        fromValue = aValue;
        toValue = bValue;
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
