package app.render;

public abstract class TouchHandler {
    public abstract void onCancel();

    public abstract void onClick(float x, float y);

    public abstract void onDeselectAll();

    abstract void onReset();

    public abstract void onSelect(float x, float y);

    public abstract void onMove(float x, float y, long timestamp);

    public abstract void onStart();
     public abstract void onEnd();
    public abstract void onPress();
    public abstract void onRelease();

    /**
     * Forwards only Select, DeselectAll, Click and Move. Any other action is dropped, so the
     * remaining callbacks are invoked only through direct calls.
     */
    public void dispatch(TouchEvent event) {
        switch (event.action) {
            case Select:
                onSelect(event.x, event.y);
                return;
            case DeselectAll:
                onDeselectAll();
                return;
            case Click:
                onClick(event.x, event.y);
                return;
            case Move:
                onMove(event.x, event.y, event.timestamp);
                return;
            default:
                return;
        }
    }
}
