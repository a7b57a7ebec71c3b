package app.render;

class AnimatedValue {
    ModeButton shape;
    final MenuFragment owner;

    ScrollableView input;
    float appliedValue;
    boolean changed;

    float speed;

    int target;
    float value;

    AnimatedValue(MenuFragment layout, GameRenderer owner
    ) {
        this.owner = layout;
        this.changed = false;
        this.speed = 0.1f;
        this.target = 0;

        this.shape = new ModeButton(this, owner);
        layout.widgets.add(this.shape);

        this.input = new ScrollableView(this, owner);
    }

    /**
     * A pending change is applied first. Then value moves toward target by at most speed per call
     * and snaps when closer than speed. Example: speed 0.1, value 0.95, target 1 gives 1.0.
     */
    void update() {
        if (this.changed) {
            apply();
            this.changed = false;
        }
        float diff = Math.abs(((float) this.target) - this.value);
        float f = this.speed;
        if (diff < f) {
            this.value = (float) this.target;
        } else {
            this.value = ((float) this.target) > this.value ? this.value + f : this.value - f;
        }
        float appliedValue = this.value;
        // apply runs again only when value actually moved.
        if (this.appliedValue != appliedValue) {
            this.appliedValue = appliedValue;
            apply();
        }
        this.input.update();
    }

    void apply() {
        this.input.layout();

        this.shape.updateNodes();
    }
}
