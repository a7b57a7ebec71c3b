package app.render;

import android.opengl.GLES20;

class FloatUniform extends UniformBinding {
		
		FloatUniform(ShaderProgram effect,String name, ShaderSource type, float[] from) {
			super(effect, name, type, from);
		}

		@Override
		public void apply(Mesh[] actionStates, SceneNode node) {
			// Ignores the action states and uploads the node's alpha as one float.
			GLES20.glUniform1f(uniformLocation, node.alpha);
		}

	}
