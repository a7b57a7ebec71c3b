/*
 * Button on the feedback screen that passes a tap to FeedbackScreen.onButtonClick. Its label
 * texture is made once. Its box is recomputed on every attach and uses one of two fixed layouts,
 * chosen by the view's viewScaleX.
 */
package app.render;

import java.util.Objects;

class NotNowButton extends MapMarker {
    Texture texture;
    final FeedbackScreen owner;

    NotNowButton(FeedbackScreen screen) {
        super(screen.manager.view, null);
        this.owner = screen;

        this.bodyNode.texture = this.owner.manager.view.texturePrimary;
        this.labelNode.texture = this.owner.manager.view.textureSecondary;
    }

    @Override
    public void onUpdate() {
        this.owner.onButtonClick();
    }

    @Override
    public void attachNodes() {
        // Size and label are set before the nodes attach.
        updateNodes();
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        // Label texture is built once. zoomHolder returns the zoom value.
        if (this.texture == null) {
            float[] zoomHolder = new float[]{0};
            // The font size is doubled; -1 as a packed ARGB int is opaque white, the same as
            // Color.WHITE.
            this.texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.settingsLabel), this.owner.manager.view.fontSize * 2, -1, zoomHolder, this.owner.manager.view.fontSize * 2);
            this.zoom = zoomHolder[0];
            this.iconNode.texture = this.texture;
        }

        // Above 1 the button is a 0.2 square at normY 0.85; otherwise it is a 0.5 by 0.1 bar at
        // normY 0.6.
        if (this.owner.manager.view.viewScaleX > 1.0f) {
            // Example: width 0.2 gives normX 0.4. In the other branch width 0.5 gives 0.25.
            float relSide = 0.2f;
            width = relSide;
            height = relSide;
            normX = 0.5f - width / 2;

            normY = 0.85f;
        } else {
            width = 0.5f;
            height = 0.1f;
            normX = 0.5f - width / 2;

            normY = 0.6f;
        }


        super.updateNodes();
    }
}
