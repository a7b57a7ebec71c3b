/*
 * Builds a marker that covers the whole view, centred, with a blank texture tinted white at zero
 * alpha, no label or icon, and an update that does nothing.
 */
package app.render;

class FadeSprite extends MapMarker {


    FadeSprite(AdCountdownStage stage) {
        super(stage.screen.view, null);
        bodyNode.texture = TextureFactory.createTexture(IconType.blank);
        bodyNode.color = new float[]{1, 1, 1, 0};
        labelNode = null;
        iconNode = null;

        bodyNode.frame1 =5;

        width = 1.0f;
        height = 1.0f;
        normX = 0.5f;
        normY = 0.5f;

    }

    @Override
    public void onUpdate() {
        // clicks are ignored
    }
}
