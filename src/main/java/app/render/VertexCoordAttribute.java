/*
 * Declares a vec4 aVertexCoord attribute whose index is its place in the program's
 * positionAttributes, the list size before adding. apply binds that mesh's positions at the
 * attribute location.
 */
package app.render;

 class VertexCoordAttribute extends ShaderInput
	{
	final ShaderProgram program;

	VertexCoordAttribute(ShaderProgram program)
		{
		super(program, GlslType.vec4, "aVertexCoord", program.positionAttributes.size());
		this.program = program;
		program.positionAttributes.add(this);

		}

	public void apply(Mesh[] meshes, SceneNode node)
		{
		meshes[index].bindPositions(program, location);
		}
	}
