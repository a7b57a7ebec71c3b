/*
 * Uniform binding whose test call uploads a repeating value based on the frame count and always
 * reports success.
 */
package app.render;

import android.opengl.GLES20;

class ProgressUniform extends UniformBinding {
		
		ProgressUniform(ShaderProgram program,String name, GlslType type, float[] value) {
			super(program, name, type, value);
		}
		
		// value runs from 0 to 1 every 30 frames
		@Override
		public boolean test() {
			// Frame 45 gives 15/30 = 0.5; the largest value is 29/30.
			GLES20.glUniform1f(uniformLocation, App.getGame().getGameView().renderer.frameCount % 30 / 30.0f);
		return true;
		}

	}
