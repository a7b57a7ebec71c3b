package app.render;

class VolumeTrack extends MapMarker {
    final MusicSliderPanel parent;

    VolumeTrack(MusicSliderPanel mainLayout) {
        super(mainLayout.root.owner.view, null);
        this.parent = mainLayout;
        this.bodyNode.texture = TextureFactory.createTexture(IconType.blank);
        // One array is shared by hiddenColor and body color.
        float[] copy = new float[4];
        copy[0] = 1.0f;
        copy[1] = 1.0f;
        copy[2] = 1.0f;
        copy[3] = 1.0f;
        this.hiddenColor = copy;
        this.bodyNode.color = copy;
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

        normX = 0.5f + parent.root.panel.width * 0.2f;
        height = parent.height / 3;
        normY = parent.normY;

        super.updateNodes();
    }
}
