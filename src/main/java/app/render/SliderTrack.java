/*
 * A marker that draws only a white slider-thumb body. Each updateNodes sizes it from its panels:
 * 45% of the owner panel's width and a third of the slider panel's height, at the slider panel's
 * vertical position.
 */
package app.render;

class SliderTrack extends MapMarker {
    final SliderPanel panel;

    SliderTrack(final SliderPanel panel) {
        super(panel.owner.owner.view, null);
        this.panel = panel;
        bodyNode.texture = TextureFactory.createTexture(IconType.sliderThumb);
        // hiddenColor and the body colour share one array, so a change to one shows in the other.
        bodyNode.color = hiddenColor = new float[]{1, 1, 1, 1};
        // Only the body node is drawn.
        labelNode = null;
        iconNode = null;
    }

    public void onUpdate() {

    }

    public void updateNodes() {
        width = panel.owner.panel.width * 0.45f;
        // Offset right of the screen centre 0.5, in proportion to the bar width.
        normX = panel.owner.panel.width * 0.2f + 0.5f;
        height = panel.height / 3;
        normY = panel.normY;
        super.updateNodes();
    }
}
