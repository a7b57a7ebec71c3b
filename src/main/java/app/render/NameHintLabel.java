/*
 * Text label drawn beside NameField on the leaderboard overlay. Only its icon node is kept, its
 * texture is created on the first layout, and its box is recomputed from the panel each time.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class NameHintLabel extends MapMarker {
    final LeaderboardOverlay owner;

    NameHintLabel(LeaderboardOverlay owner) {
        super(owner.owner.scene.view, null);
        this.owner = owner;
        bodyNode = null;
        labelNode = null;
        scaleFactors[1] = 0.9f;
    }

    Texture texture;

    @Override
    public void onUpdate() {}

    @Override
    public void updateNodes() {

        // The label texture is built once, on the first update; the constructor fills sizeBox and
        // its value becomes zoom.
        if (texture == null) {
            float[] sizeBox = {0f};
            texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.controlHint),
                    owner.owner.scene.view.fontSize, Color.WHITE, sizeBox, owner.owner.scene.view.fontSize);
            zoom = sizeBox[0];
            this.iconNode.texture = texture;
            iconNode.color[2] = 0f;
        }

        // Size and position follow the owner's panel, e.g. a 1000-wide panel gives width 300 and
        // normX shifted by -200.
        width = owner.panel.width * 0.3f;
        // Height and normY match NameField, which sits at +0.2 of the panel width, so the two
        // share a row with this label on the other side.
        height = owner.panel.height * 0.12f;
        normX = owner.panel.normX - owner.panel.width * 0.2f;
        normY = owner.panel.normY - owner.panel.height * 0.3f;
        super.updateNodes();
    }
}
