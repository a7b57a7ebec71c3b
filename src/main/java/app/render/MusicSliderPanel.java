/*
 * Groups a VolumeTrack and a MeterButton under the settings screen. attachNodes re-lays out both
 * when the music volume differs from lastVolume, and drags close to the track are passed to the
 * meter.
 */
package app.render;

/**
 * Settings row with the music volume slider: a white track and a green bar.
 */
class MusicSliderPanel extends LayoutItem {
    final SettingsScreen root;
    VolumeTrack track;
    MeterButton meter;
    float lastVolume;

    MusicSliderPanel(SettingsScreen settingsScreen) {
        super(settingsScreen, settingsScreen.owner.view, null);
        root = settingsScreen;
        // The panel's own body, label and icon are cleared, so only the track and the meter carry
        // nodes.
        bodyNode = null;
        labelNode = null;
        iconNode = null;
        track = new VolumeTrack(this);
        meter = new MeterButton(this);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void attachNodes() {
        if (App.getGame().getMusicPlayer().getMusicVolume() != lastVolume) updateNodes();
        track.attachNodes();
        meter.attachNodes();
    }

    @Override
    public void updateNodes() {
        super.updateNodes();
        track.updateNodes();
        meter.updateNodes();
    }

    @Override
    void onDrag(float x, float y) {
        // Example: with track normY 0.5 and height 0.05, drags with y strictly between 0.4 and 0.6
        // are forwarded; x is not checked.
        if (Math.abs(y - track.normY) < track.height * 2) {
            meter.onDrag(x, y);
        }
    }
}
