/*
 * A body-only marker that draws a blank white bar for a music slider row, with label and icon
 * nodes dropped. Each updateNodes sizes it from the root panel's width and the row's height and
 * copies the row's vertical position.
 */
package app.render;

class VolumeTrack extends MapMarker {
    final MusicSliderPanel parent;

    VolumeTrack(MusicSliderPanel row) {
        super(row.root.owner.view, null);
        this.parent = row;
        this.bodyNode.texture = TextureFactory.createTexture(IconType.blank);
        // One array is shared by hiddenColor and body color.
        float[] color = new float[4];
        color[0] = 1.0f;
        color[1] = 1.0f;
        color[2] = 1.0f;
        color[3] = 1.0f;
        this.hiddenColor = color;
        this.bodyNode.color = color;
        this.labelNode = null;
        this.iconNode = null;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        // 45% of the panel width, centred 20% of that width right of the middle. Height is one
        // third of the parent's.
        width = parent.root.panel.width * 0.45f;

        // With a root panel width of 1, the centre lands at 0.7 and the width is 0.45.
        normX = 0.5f + parent.root.panel.width * 0.2f;
        height = parent.height / 3;
        normY = parent.normY;

        super.updateNodes();
    }
}
