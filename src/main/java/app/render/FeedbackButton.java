/*
 * Implements the feedback screen's button, which opens the store and then leaves the screen when
 * tapped. Its text texture is built once, on the first updateNodes, and its size and position
 * switch between a wide layout and a narrow one depending on the view's horizontal scale.
 */
package app.render;

import java.util.Objects;

class FeedbackButton extends MapMarker {
    Texture texture;
    final FeedbackScreen owner;
    float[] colors = new float[]{0.0f, 1.0f, 0.0f, 0.5f};

    FeedbackButton(FeedbackScreen feedbackScreen) {
        super(feedbackScreen.manager.view, null);
        this.owner = feedbackScreen;
        this.bodyNode.texture = feedbackScreen.manager.view.texturePrimary;
        this.labelNode.texture = feedbackScreen.manager.view.textureSecondary;
        this.bodyNode.color = this.colors;
        // hiddenColor and the body colour share one array, so a change to colors affects both.
        this.hiddenColor = this.colors;
    }

    @Override
    public void onUpdate() {
        // Opens the store, then returns to the menu screen.
        this.owner.openMarket();
        this.owner.onEnd();
    }

    @Override
    public void attachNodes() {
        // Runs layout first, so the label texture exists and the geometry is current before the
        // nodes are attached.
        updateNodes();
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        if (this.texture == null) {
            // This one-element array is handed to the TextLabelTexture constructor and its first
            // element is then read back into zoom.
            float[] zoomHolder = new float[1];
            this.texture = new TextLabelTexture(
                    Objects.requireNonNull(App.getGame().textureFactory),
                    App.getAppContext().getString(R.string.feedback_button),
                    this.owner.manager.view.fontSize * 2,
                    -1,
                    zoomHolder,
                    this.owner.manager.view.fontSize * 2);

            this.zoom = zoomHolder[0];
            this.iconNode.texture = this.texture;
        }

        // In both layouts normX is half the width past 0.5, so the left edge sits at mid-screen:
        // 0.1 + 0.5 = 0.6 for the wide width of 0.2, and 0.25 + 0.5 = 0.75 for the narrow width of
        // 0.5.
        if (this.owner.manager.view.viewScaleX > 1.0f) {
            this.width = 0.2f;
            this.height = 0.2f;
            this.normX = (0.2f / 2.0f) + 0.5f;
            this.normY = 0.85f;
        } else {
            this.width = 0.5f;
            this.height = 0.1f;
            this.normX = (0.5f / 2.0f) + 0.5f;
            this.normY = 0.6f;
        }

        super.updateNodes();
    }
}
