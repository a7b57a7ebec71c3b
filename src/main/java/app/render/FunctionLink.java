package app.render;

//---------------------------------------------------------------------
class FunctionLink extends ProgramLink
	{
	final Function function;

	FunctionLink(ShaderProgram program, String name, ShaderSource type, Function node)
		{
		super(program, name, type);
		this.function = node;
		}

	/**
	 * The source is the wrapped function's body as is.
	 */
	String toSource()
		{
		return function.name;
		}


    }
