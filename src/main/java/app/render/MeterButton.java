package app.render;

class MeterButton extends MapMarker {
    final MusicSliderPanel parent;

    MeterButton(MusicSliderPanel row) {
        super(row.root.owner.view, null);
        this.parent = row;

        this.bodyNode.texture = TextureFactory.createTexture(IconType.blank);


        // The same array serves as hiddenColor and as body color, so a change to one shows in the
        // other.
        float[] color = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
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
        this.parent.lastVolume = App.getGame().getMusicPlayer().getMusicVolume();

        // Width follows the meter value and the centre shifts so the left edge stays put. Example:
        // track width 0.4 and lastVolume 0.5 give width 0.2, centred 0.1 left of the track.
        width = parent.track.width * parent.lastVolume;
        normX = parent.track.normX - parent.track.width * 0.5f * (1f - parent.lastVolume);
        height = parent.height / 3;
        normY = parent.normY;

        super.updateNodes();
    }

    /**
     * Maps x across the track to 0..1 and clamps. The track's centre gives 0.5.
     */
    void onDrag(float x, float y) {
        float value = Math.min(1.0f, Math.max(0.0f,
                (x - this.parent.track.normX) / this.parent.track.width + 0.5f));

        App.getGame().getMusicPlayer().setMusicVolume(value);


        updateNodes();
    }


}
