/*
 * Score column of the leaderboard rows. It uses the same row layout as PlaceMarker but always
 * draws the row's score as text, 0.15 frame widths wide. The texture is built on the first
 * updateNodes, and the last row then loses its blue channel.
 */
package app.render;

import java.util.Objects;

class ScoreMarker extends MapMarker {
    final ScrollController controller;
    int index;
    Texture texture;

    ScoreMarker(ScrollController controller, GameRenderer engine, int index) {
        super(engine, null);
        this.controller = controller;
        this.index = index;
        bodyNode = null;
        labelNode = null;
        // A fresh white array, so the blue change below affects only this marker.
        iconNode.color = new float[]{1, 1, 1, 1};
    }

    public void onUpdate() {

    }

    public void updateNodes() {
        if (texture == null) {
            // TextLabelTexture fills this with the measured width, which becomes the zoom.
            float[] outWidth = new float[1];
            texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), ""+controller.items.get(index).score, controller.owner.owner.scene.view.fontSize, -1, outWidth, controller.owner.owner.scene.view.fontSize);
            zoom = outWidth[0];
            iconNode.texture = texture;
            // Last is judged by the list size when the texture is built; the check never runs
            // again for this marker.
            if (index == controller.items.size()-1) iconNode.color[2] = 0f;
        }
        // One scroll step tall, half again as wide as the place column.
        width = controller.owner.frame.width * 0.15f;
        height = controller.itemStep;

        // Placed 0.40 frame widths right of centre.
        this.normX = controller.owner.frame.normX + controller.owner.frame.width * 0.40f;
        float top = controller.owner.frame.normY - controller.owner.frame.height / 2;
        // Same row layout as the icon column: half a step down, plus one step per row past the
        // scroll position.
        this.normY = top + controller.itemStep / 2 + controller.itemStep * (index - controller.position);
        super.updateNodes();
    }
}
