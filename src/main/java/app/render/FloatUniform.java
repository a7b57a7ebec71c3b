package app.render;

import android.opengl.GLES20;

class FloatUniform extends UniformBinding {
		
		FloatUniform(ShaderProgram program,String name, GlslType type, float[] value) {
			super(program, name, type, value);
		}

		@Override
		public void apply(Mesh[] meshes, SceneNode node) {
			// Ignores the meshes and uploads the node's alpha as one float.
			GLES20.glUniform1f(uniformLocation, node.alpha);
		}

	}
