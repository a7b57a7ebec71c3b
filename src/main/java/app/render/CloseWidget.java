/*
 * Toggle tab of the leaderboard overlay. Each click flips the overlay's openTarget between 0 and 1
 * and closes its keyboard. The next attach shows "X" while openTarget is 1 and "^" otherwise. The
 * tab's size depends on viewScaleX, and its position follows the overlay's panel.
 */
package app.render;

import java.util.Objects;

/**
 * Tab on the top edge of the leaderboard overlay that slides it away and back.
 */
class CloseWidget extends MapMarker {
    final LeaderboardOverlay owner;
    Texture closeText;
    Texture openText;

    CloseWidget(LeaderboardOverlay owner) {
        super(owner.owner.scene.view, null);
        this.owner = owner;
        bodyNode.texture = owner.owner.scene.view.texturePrimary;
        labelNode.texture = owner.owner.scene.view.textureSecondary;
    }

    @Override
    public void onUpdate() {
        // (0+1)%2 = 1 and (1+1)%2 = 0. Any other value is folded into that range, so 2 becomes 1.
        owner.openTarget = (owner.openTarget + 1) % 2;
        owner.keyboard.open = false;
    }

    @Override
    public void attachNodes() {
        iconNode.texture = owner.openTarget == 1 ? closeText : openText;
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        if (closeText == null) {
            // Both textures write into one array, so zoom ends up as the value from the second
            // texture.
            float[] zoomHolder = new float[]{0};
            int fontSize = owner.owner.scene.view.fontSize;
            // -1 as an Android colour int is 0xFFFFFFFF, opaque white.
            closeText = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), "X", fontSize, -1, zoomHolder, fontSize);
            openText = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), "^", fontSize, -1, zoomHolder, fontSize);
            zoom = zoomHolder[0];
            iconNode.texture = closeText;
        }
        if (owner.owner.scene.view.viewScaleX > 1) {
            width = 0.08f;
            height = 0.1f;
        } else {
            width = 0.12f;
            height = 0.06f;
        }
        // Example: a panel at 0.5, 0.5 sized 0.8 by 0.6 puts the tab's centre at 0.82, 0.2, on the
        // panel's top edge.
        normX = owner.panel.normX + owner.panel.width * 0.4f;
        normY = owner.panel.normY - owner.panel.height / 2;
        super.updateNodes();
    }
}
