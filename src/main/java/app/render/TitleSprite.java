/*
 * Shows the feedback title as a text-only marker: body and label nodes are dropped, and the icon
 * node carries a text texture made on the first updateNodes only.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

/**
 * Title text of the feedback screen.
 */
class TitleSprite extends MapMarker {
    final FeedbackScreen parent;
    Texture label;

    TitleSprite(FeedbackScreen scene) {
        super(scene.manager.view, null);
        parent = scene;
        bodyNode = null;
        labelNode = null;
        scaleFactors[1] = 1.0f;
        scaleFactors[0] = 1.0f;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        if (label == null) {
            // Out-parameter filled by the texture constructor; its first entry becomes the
            // marker's zoom.
            float[] zoom = new float[]{0};
            label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.feedback_title),
                    parent.manager.view.fontSize, Color.WHITE, zoom, parent.manager.view.fontSize);
            this.zoom = zoom[0];
            iconNode.texture = label;
        }
        normX = 0.5f;
        // viewScaleX above 1 gives a narrower, taller box at normY 0.2, instead of the 0.30 used
        // otherwise.
        if (parent.manager.view.viewScaleX > 1) {
            normY = 0.2f;
            width = 0.25f;
            height = 0.1f;
        } else {
            normY = 0.30f;
            width = 0.40f;
            height = 0.05f;
        }
        super.updateNodes();
    }
}
