/*
 * Eases value toward the integer target by speed on each update() call and passes every change on
 * to the mode button and the scrollable input. update() first runs an apply() requested through
 * changed, then steps value, then calls apply() again only when the new value differs from
 * appliedValue.
 */
package app.render;

class AnimatedValue {
    ModeButton modeButton;
    final MenuFragment owner;

    ScrollableView input;
    float appliedValue;
    boolean changed;

    float speed;

    int target;
    float value;

    AnimatedValue(MenuFragment owner, GameRenderer renderer
    ) {
        this.owner = owner;
        this.changed = false;
        this.speed = 0.1f;
        this.target = 0;

        this.modeButton = new ModeButton(this, renderer);
        owner.widgets.add(this.modeButton);

        this.input = new ScrollableView(this, renderer);
    }

    void update() {
        if (this.changed) {
            apply();
            this.changed = false;
        }
        float diff = Math.abs(this.target - this.value);
        // Snapping to the target once the gap is under one step prevents overshoot; with speed
        // 0.1, a value of 2.95 goes straight to a target of 3.
        if (diff < this.speed) {
            this.value = this.target;
        } else {
            this.value = this.target > this.value ? this.value + this.speed : this.value - this.speed;
        }
        float appliedValue = this.value;
        if (this.appliedValue != appliedValue) {
            this.appliedValue = appliedValue;
            apply();
        }
        this.input.update();
    }

    void apply() {
        this.input.layout();

        this.modeButton.updateNodes();
    }
}
