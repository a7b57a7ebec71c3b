/*
 * Uniform binding that uploads GameRenderer's current farPlane each time test is called, so the
 * shader sees changes from setViewDistance without being rebuilt.
 */
package app.render;

import android.opengl.GLES20;

class FarPlaneUniform extends UniformBinding {
	
	FarPlaneUniform(ShaderProgram program, String name, GlslType type, float[] values) {
		super(program, name, type, values);
	}
	
	/**
	 * Uploads the renderer's far plane as one float on every call; always returns true.
	 */
	@Override
	public boolean test() {
		GLES20.glUniform1f(this.uniformLocation, App.getGame().getGameView().renderer.farPlane);
		return true;
	}
}
