/*
 * Background strip drawn behind the level pages. Its blended texture is created on the first
 * updateNodes, and only the body node is kept, since the label and icon nodes are cleared. The
 * layout follows the same wide and narrow split as PageItem, so the strip slides with the host's
 * animated value.
 */
package app.render;

class ScrollBackground extends MapMarker {
    Texture texture;
    final ScrollableView scroll;

    ScrollBackground(ScrollableView scroll, GameRenderer owner) {
        super(owner, null);
        this.scroll = scroll;
        bodyNode.color = new float[]{1, 1, 1, 1};
        labelNode = null;
        iconNode = null;

    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        if (texture == null) {
            bodyNode.texture = texture = TextureFactory.createBlendedTexture(IconType.scrollBackground, IconType.scrollBackgroundBlend);
        }

        float boxWidth;
        float boxHeight;
        float centerX;
        float centerY;
        if (scroll.host.owner.scene.view.viewScaleX > 1) {
            boxWidth = 0.5f;
            boxHeight = 0.17f;

            centerX = 0.5f;
            // With height 0.17, appliedValue 0 centers the strip at -0.085 and appliedValue 1 at
            // 0.085.
            centerY = -boxHeight / 2 + boxHeight * scroll.host.appliedValue;
        } else {


            centerX = 0.5f;
            // The narrow layout moves from -0.045 to 0.135 as appliedValue goes from 0 to 1.
            centerY = -0.045f + 0.18f * scroll.host.appliedValue;
            boxWidth =.8f;
            boxHeight= 0.09f;
        }
        width = boxWidth;
        height = boxHeight;
        normX = centerX;
        normY = centerY;
        super.updateNodes();
    }
}
