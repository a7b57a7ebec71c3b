/*
 * Image marker on the feedback screen that shows the firstKindIcon texture and ignores clicks.
 * Each layout centres it horizontally. When viewScaleX exceeds 1 the box is 0.3 by 0.4 at y 0.5;
 * otherwise it is a 0.5 by 0.15 strip at y 0.45.
 */
package app.render;

/**
 * Image of the feedback screen, between the title and the buttons.
 */
class FeedbackImage extends MapMarker {
    final FeedbackScreen parent;

    FeedbackImage(FeedbackScreen scene) {
        super(scene.manager.view, TextureFactory.createTexture(IconType.firstKindIcon));
        parent = scene;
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
        normX = 0.5f;
        if (parent.manager.view.viewScaleX > 1) {
            normY = 0.5f;
            width = 0.3f;
            height = 0.4f;
        } else {
            normY = 0.45f;
            width = 0.5f;
            height = 0.15f;
        }
        super.updateNodes();
    }
}
