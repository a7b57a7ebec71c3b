package app.render;

class MeterButton extends MapMarker {
    final MusicSliderPanel parent;

    MeterButton(MusicSliderPanel mainLayout) {
        super(mainLayout.root.owner.view, null);
        this.parent = mainLayout;

        this.bodyNode.texture = TextureFactory.createTexture(IconType.blank);


        // The same array serves as hiddenMatrix and as body color, so a change to one shows in the
        // other.
        float[] copy = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
        this.hiddenMatrix = copy;
        this.bodyNode.color = copy;
        this.labelNode = null;
        this.iconNode = null;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void updateNodes() {
        this.parent.timer = App.getGame().getMusicPlayer().getMusicVolume();

        // Width follows the meter value and the centre shifts so the left edge stays put. Example:
        // hint width 0.4 and timer 0.5 give width 0.2, centred 0.1 left of the hint.
        width = parent.hintSprite.width * parent.timer;
        normX = parent.hintSprite.normX - parent.hintSprite.width * 0.5f * (1f - parent.timer);
        height = parent.height / 3;
        normY = parent.normY;

        super.updateNodes();
    }

    /**
     * Maps x across the hint sprite to 0..1 and clamps. The hint's centre gives 0.5.
     */
    void onDrag(float x, float y) {
        float value = Math.min(1.0f, Math.max(0.0f,
                (x - this.parent.hintSprite.normX) / this.parent.hintSprite.width + 0.5f));

        App.getGame().getMusicPlayer().setMusicVolume(value);


        updateNodes();
    }


}
