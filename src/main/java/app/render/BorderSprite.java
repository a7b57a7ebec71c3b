/*
 * Draws a frame texture over part of a LeaderboardOverlay's panel, taking its place and size from
 * that panel on every node update instead of from its own update logic.
 */
package app.render;

class BorderSprite extends MapMarker {
    final LeaderboardOverlay owner;

    BorderSprite(LeaderboardOverlay owner) {
        super(owner.owner.scene.view, null);
        this.owner = owner;
        bodyNode.texture = null;
        // One array serves as both body color and hiddenColor, so a change to one shows in the
        // other.
        bodyNode.color = hiddenColor = new float[] {1,1,1,1};
        iconNode = null;
        labelNode = null;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void updateNodes() {

        // The frame texture is made once, on the first update, and capped at the shorter screen
        // side.
        if (bodyNode.texture==null) {
            int size = (int) (Math.min(owner.owner.scene.view.getScreenWidth(), owner.owner.scene.view.getScreenHeight()) * 1f);
            this.bodyNode.texture = TextureFactory.createTexture(IconType.FRAME);
            ((BitmapResource)bodyNode.texture).maxSize = size;
        }

        normX = owner.panel.normX;
        // For example, a panel 0.5 high shifts normY by 0.05 and makes the frame 0.35 high.
        normY = owner.panel.normY + owner.panel.height*0.1f;

        width = owner.panel.width *0.95f;
        height = owner.panel.height *0.7f;

        super.updateNodes();
    }
}
