/*
 * Wraps a Function node as a link of a shader program; toSource returns that function's name, so
 * the link is written into source as the name.
 */
package app.render;

//---------------------------------------------------------------------
class FunctionLink extends ProgramLink
	{
	final Function function;

	FunctionLink(ShaderProgram program, String name, GlslType type, Function node)
		{
		super(program, name, type);
		this.function = node;
		}

	/**
	 * The source is the wrapped function's name.
	 */
	String toSource()
		{
		return function.name;
		}


    }
