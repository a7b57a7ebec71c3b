package app.render;

import android.opengl.GLES20;

class MatrixUniformBinding extends UniformBinding
	{
	MatrixUniformBinding(ShaderProgram p, String name, ShaderSource type, float[] value)
		{
		super(p, name, type, value);
		}

	/**
	 * Uploads each node's own matrix rather than the stored value.
	 */
	public void apply(ActionState[] array, SceneNode node)
		{
		GLES20.glUniformMatrix4fv(uniformLocation, 1, false, node.matrix, 0);
		}
	}
