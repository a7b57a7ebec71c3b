/*
 * Frame-textured, white-tinted panel on the feedback screen. A click calls openMarket and then
 * ends the screen. Its centre stays at 0.5, 0.4, and only its size changes: 0.4 by 0.5 when
 * viewScaleX exceeds 1, and 0.6 by 0.3 otherwise.
 */
package app.render;

/**
 * Panel behind the feedback screen's title and image; a tap on it opens the store page.
 */
class FeedbackPanel extends MapMarker {
    final FeedbackScreen owner;

    FeedbackPanel(FeedbackScreen scene) {
        super(scene.manager.view, null);
        owner = scene;
        bodyNode.texture = TextureFactory.createTexture(IconType.FRAME);
        bodyNode.color = new float[]{1, 1, 1, 1};
        labelNode = null;
        iconNode = null;
    }

    @Override
    public void onUpdate() {
        owner.openMarket();
        owner.onEnd();
    }

    @Override
    public void updateNodes() {
        normX = 0.5f;
        if (owner.manager.view.viewScaleX > 1) {
            normY = 0.4f;
            width = 0.4f;
            height = 0.5f;
        } else {
            normY = 0.4f;
            width = 0.6f;
            height = 0.3f;
        }
        super.updateNodes();
    }
}
