/*
 * Binds a float uniform to the renderer's current near plane. test reads the value on each call,
 * so a changed near plane reaches the shader on the next test.
 */
package app.render;

import android.opengl.GLES20;

class NearPlaneUniform extends UniformBinding {
	
	NearPlaneUniform(ShaderProgram program, String name, GlslType type, float[] values) {
		super(program, name, type, values);
	}

	/**
	 * Uploads the renderer's near plane as one float on every call; always returns true.
	 */
	@Override
	public boolean test() {
		GLES20.glUniform1f(this.uniformLocation, App.getGame().getGameView().renderer.nearPlane);
		return true;
	}
}
