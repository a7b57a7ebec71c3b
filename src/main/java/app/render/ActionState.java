package app.render;

/**
 * Per-node state with enter, update and exit hooks, each given the draw batch and an update value.
 */
abstract class ActionState {
    int index;

    boolean enabled, visible;
    int order;

    abstract void onEnter(DrawBatch vr, int update);
    abstract void onUpdate(DrawBatch vr, int update);
    abstract void onExit(DrawBatch vr, int update);
}
