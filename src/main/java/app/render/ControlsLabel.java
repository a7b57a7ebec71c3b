/*
 * Text-only marker in a button group that shows the progress_label string in white on the left of
 * the owner's panel. It has no body or label node, its icon scale factors are 1, and a click does
 * nothing. On every layout its width and x follow the panel, and its height and y follow the
 * group.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class ControlsLabel extends MapMarker {
    Texture texture;
    final ButtonGroup group;

    ControlsLabel(ButtonGroup group) {
        super(group.owner.owner.view, null);
        this.group = group;
        bodyNode = null;
        labelNode = null;
        scaleFactors[0] = 1;
        scaleFactors[1] = 1;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void updateNodes() {
        // The label texture is built only once, so later changes to text size do not rebuild it.
        // TextLabelTexture fills measuredZoom, and that value becomes zoom.
        if (texture == null) {
            float[] measuredZoom = new float[1];
            TextLabelTexture label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.progress_label), group.owner.owner.view.fontSize * 2, Color.WHITE, measuredZoom, group.owner.owner.view.fontSize * 2);
            texture = label;
            zoom = measuredZoom[0];
            iconNode.texture = label;
        }
        // Width grows with panel scale, and normX moves left by 0.25·scale; for example, scale 1
        // gives width 0.3 at x 0.25.
        width = group.owner.panel.width * 0.3f;
        normX = 0.50f - group.owner.panel.width * 0.25f;
        // Taking height and normY from the group keeps the label on the same row as the group's
        // buttons.
        height = group.height;
        normY = group.normY;
        super.updateNodes();
    }
}
