/*
 * Holds one uniform with its type, name, value and GLSL declaration. A binding without a value is
 * added to the program's draw steps, one with a value to its ready checks. locate fetches the
 * location from the linked program, and test uploads the value there by type.
 */
package app.render;

import android.opengl.GLES20;

import java.util.ArrayList;

/**
 * A uniform of a program: declared in the shader source and uploaded with glUniform* by test().
 */
public abstract class ShaderBinding extends ShaderVariable
		implements UniformApplier, Predicate
	{
	/**
	 * Stays -1 until locate runs; GL ignores uploads to location -1.
	 */
	int uniformLocation = -1;
	final ShaderProgram program;

	public ArrayList<String> codeLines = new ArrayList<String>();
	String declaration;

	float[] value;

	ShaderBinding(ShaderProgram program, GlslType type, String name, float[] values)
		{
		super(program);
		this.program=program;
		this.type = type;
		this.name = name;
		this.value = values;
		if (value == null)
			program.drawSteps.add(this);
		else
			program.readyChecks.add(this);
		declaration = "\n uniform " + type + " " + name + ";";
		}

	/**
	 *
	 * @return always true
	 */
	public boolean test()
		{
		// Types other than these five upload nothing, but test still returns true.
		switch (type)
			{
			case mat4:GLES20.glUniformMatrix4fv(uniformLocation, 1, false, value, 0);
				break;
			case float_gl:GLES20.glUniform1fv(uniformLocation, 1, value, 0);
				break;
			case vec2:GLES20.glUniform2fv(uniformLocation, 1, value, 0);
				break;
			case vec3:GLES20.glUniform3fv(uniformLocation, 1, value, 0);
				break;
			case vec4:GLES20.glUniform4fv(uniformLocation, 1, value, 0);
				break;
			}
		return true;
		}

	void locate()
		{
		uniformLocation = GLES20.glGetUniformLocation(program.programId, name);
		}
	String buildSource()
		{
		StringBuilder sb = new StringBuilder();
		// Lines are joined without separators, so each line has to carry its own newline.
		for (String line : codeLines)
			sb.append(line);
		return sb.toString();
		}
	   }
