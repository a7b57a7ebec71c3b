package app.render;

class VertexCoordAttribute2 extends ShaderAttribute implements Predicate{
    final ShaderProgram program2;

    VertexCoordAttribute2(ShaderProgram program) {
        // Takes the current setupStages size as its index and then adds itself, so the index
        // equals its position in that list.
        super(program, GlslType.vec4, "aVertexCoord", program.setupStages.size());
        this.program2 = program;

        program2.setupStages.add(this);
    }

    @Override
    public void apply(ActionState[] states, SceneNode node) {

    }

    @Override
    public boolean test() {
        // Binds only once vertex data is ready and returns false until then.
        if (App.getGame().getGameView().renderer.vertexData.ready) {
            App.getGame().getGameView().renderer.vertexData.buffers.get(index).bind(program2, location);
            return true;
        }
        return false;
    }
}
