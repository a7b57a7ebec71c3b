/*
 * Uploads the drawn node's own 4x4 matrix to this uniform, untransposed, each time apply runs; the
 * mesh slots play no part.
 */
package app.render;

import android.opengl.GLES20;

class MatrixUniformBinding extends UniformBinding
	{
	MatrixUniformBinding(ShaderProgram program, String name, GlslType type, float[] value)
		{
		super(program, name, type, value);
		}

	public void apply(Mesh[] slots, SceneNode node)
		{
		GLES20.glUniformMatrix4fv(uniformLocation, 1, false, node.matrix, 0);
		}
	}
