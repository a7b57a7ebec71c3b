/*
 * Position attribute for batch programs that is bound from the shared plane mesh instead of per
 * node. apply does nothing; the binding is done in test, which ShaderProgram runs as a ready check
 * each time the program becomes current.
 */
package app.render;

class PlaneVertexCoordAttribute extends ShaderInput implements Predicate{
    final ShaderProgram program;

    PlaneVertexCoordAttribute(ShaderProgram program) {
        // Takes the current positionAttributes size as its index and then adds itself, so the
        // index equals its position in that list.
        super(program, GlslType.vec4, "aVertexCoord", program.positionAttributes.size());
        this.program = program;

        program.positionAttributes.add(this);
    }

    @Override
    public void apply(Mesh[] states, SceneNode node) {

    }

    @Override
    public boolean test() {
        // Binds only once vertex data is ready and returns false until then.
        if (App.getGame().getGameView().renderer.planeMesh.isLoaded) {
            // index picks the mesh in planeMesh.meshes; for the first attribute registered that is
            // mesh 0, the same mesh prepare draws with.
            App.getGame().getGameView().renderer.planeMesh.meshes.get(index).bindPositions(program, location);
            return true;
        }
        return false;
    }
}
