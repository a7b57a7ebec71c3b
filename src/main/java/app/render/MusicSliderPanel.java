package app.render;

/**
 * Settings row with the music volume slider: a white track and a green bar.
 */
class MusicSliderPanel extends LayoutItem {
    final MainScreen root;
    FillButton hintSprite;
    MeterButton meter;
    float timer;

    MusicSliderPanel(MainScreen mainScreen) {
        super(mainScreen, mainScreen.owner.view, null);
        root = mainScreen;
        bodyNode = null;
        labelNode = null;
        iconNode = null;
        hintSprite = new FillButton(this);
        meter = new MeterButton(this);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void attachNodes() {
        if (App.getGame().getMusicPlayer().getMusicVolume() != timer) updateNodes();
        hintSprite.attachNodes();
        meter.attachNodes();
    }

    @Override
    public void updateNodes() {
        super.updateNodes();
        hintSprite.updateNodes();
        meter.updateNodes();
    }

    @Override
    void onDrag(float x, float y) {
        if (Math.abs(y - hintSprite.normY) < hintSprite.height * 2) {
            meter.onDrag(x, y);
        }
    }
}
