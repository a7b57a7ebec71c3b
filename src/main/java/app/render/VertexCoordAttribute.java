package app.render;

 class VertexCoordAttribute extends ShaderAttribute
	{
	final Program program;

	VertexCoordAttribute(Program program)
		{
		// The index is the stage count taken before the add, so it names this stage's slot and the
		// mesh bound in apply.
		super(program, GlslType.vec4, "aVertexCoord", program.setupStages.size());
		this.program = program;
		program.setupStages.add(this);

		}

	public void apply(Mesh[] array, SceneNode node)
		{
		array[index].bindAttribute(program, location);
		}
	}
