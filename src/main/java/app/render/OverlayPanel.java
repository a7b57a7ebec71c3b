/*
 * Semi-transparent black backdrop of the leaderboard overlay, with no label or icon; each
 * updateNodes picks a column by view shape and moves it by the owner's applied openness.
 */
package app.render;

/**
 * Background of the leaderboard overlay; it slides below the screen as the overlay's rate goes
 * to 0.
 */
class OverlayPanel extends MapMarker {
    final LeaderboardOverlay owner;

    OverlayPanel(LeaderboardOverlay owner) {
        super(owner.owner.scene.view, null);
        this.owner = owner;
        bodyNode.color = hiddenColor = new float[]{0, 0, 0, 0.6f};
        labelNode = null;
        iconNode = null;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        if (owner.owner.scene.view.viewScaleX > 1) {
            normX = 0.8f;
            width = 0.3f;
            height = 0.7f;
            // At openness 1 the centre is at 0.6; at 0 it is 0.6 + 0.7 = 1.3, one full panel
            // height lower.
            normY = 0.6f + (1 - owner.appliedOpenness) * height;
        } else {
            normX = 0.5f;
            width = 0.9f;
            height = 0.45f;
            // Narrow views run the same shift from 0.75 at openness 1 to 1.2 at openness 0.
            normY = 0.75f + (1 - owner.appliedOpenness) * height;
        }
        super.updateNodes();
    }
}
