/*
 * Each marker reads its row from controller.items and places itself inside the owner's frame, one
 * scroll step per row, so changing controller.position and calling updateNodes scrolls the column.
 */
package app.render;

import java.util.Objects;

/**
 * One row's place in the scrolled leaderboard list, shown as an icon for places 1 to 3 and as a
 * text label otherwise.
 */
class PlaceMarker extends MapMarker {
    final ScrollController controller;
    /**
     * Row in controller.items; together with controller.position it also fixes the vertical slot.
     */
    int index;
    Texture texture;

    PlaceMarker(ScrollController controller, GameRenderer engine, int index) {
        super(engine, null);
        this.controller = controller;
        this.index = index;
        // Only the icon node is kept, so the body and label steps are skipped and setShown has no
        // effect.
        bodyNode = null;
        labelNode = null;
        // A fresh white array, so the later blue-channel change touches only this marker.
        iconNode.color = hiddenColor = new float[]{1, 1, 1, 1};
    }

    public void onUpdate() {

    }

    public void updateNodes() {
        // The texture is built lazily on the first update and then reused.
        if (texture == null) {
            // Icon kinds leave this at 1, so zoom 1 keeps maxWidth 1 in layoutNode.
            float[] outWidth = new float[]{1f};
            // Places 1 to 3 get a fixed icon at unit scale; any other value, zero and negatives
            // included, falls through to the text branch.
            if (controller.items.get(index).place == 1) {
                texture = TextureFactory.createTexture(IconType.firstKindIcon);
                scaleFactors[1] = 1f;
                scaleFactors[0] = 1f;
            } else if (controller.items.get(index).place == 2) {
                texture = TextureFactory.createTexture(IconType.secondKindIcon);
                scaleFactors[1] = 1f;
                scaleFactors[0] = 1f;
            } else if (controller.items.get(index).place == 3) {
                texture = TextureFactory.createTexture(IconType.thirdKindIcon);
                scaleFactors[1] = 1f;
                scaleFactors[0] = 1f;
            } else {
                // The font size also serves as the cache key.
                texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), "" + controller.items.get(index).place, controller.owner.owner.scene.view.fontSize, -1, outWidth, controller.owner.owner.scene.view.fontSize);
            }
            zoom = outWidth[0];
            iconNode.texture = texture;
            // The last row gets blue at zero, which leaves a red-plus-green tint.
            if (index == controller.items.size()-1) iconNode.color[2] = 0f;
        }
        // A tenth of the frame width, one scroll step tall.
        width = controller.owner.frame.width * 0.1f;
        height = controller.itemStep;

        // The frame's left edge is at normX − 0.5 widths, so this centre sits 0.1 frame widths in
        // from that edge.
        this.normX = controller.owner.frame.normX - controller.owner.frame.width * 0.4f;
        float top = controller.owner.frame.normY - controller.owner.frame.height / 2;
        // Row centre: half a step below the top, plus one step per row past the scroll position.
        this.normY = top + controller.itemStep / 2 + controller.itemStep * (index - controller.position);
        super.updateNodes();
    }
}
