/*
 * Draws a green bar whose filled length shows the system music volume within a slider track, with
 * the bar's left edge kept aligned to the track's. Dragging maps the touch's x position across the
 * track to a volume fraction, sets the music stream to that level and redraws the bar from the
 * volume read back.
 */
package app.render;

import android.content.Context;
import android.media.AudioManager;

class VolumeSlider extends MapMarker {
    final SliderPanel owner;

    VolumeSlider(SliderPanel sliderPanel) {
        super(sliderPanel.owner.owner.view, null);
        this.owner = sliderPanel;
        this.bodyNode.texture = TextureFactory.createTexture(IconType.volumeBar);
        this.bodyNode.color = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
        this.hiddenColor = this.bodyNode.color;
        this.labelNode = null;
        this.iconNode = null;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        this.owner.lastVolume = App.getGame().getMusicPlayer().getSystemVolume();
        // Width is proportional to volume and the centre shifts left by half the missing length.
        // For volume 0.5, track width 0.6 and track normX 0.5, the bar has width 0.3 and normX
        // 0.35, so both left edges sit at 0.2.
        this.width = this.owner.track.width * this.owner.lastVolume;
        this.normX = this.owner.track.normX - ((this.owner.track.width * 0.5f) * (1.0f - this.owner.lastVolume));
        this.height = this.owner.height / 3.0f;
        this.normY = this.owner.normY;
        super.updateNodes();
    }

    void onDrag(float x, float y) {
        // The track's left edge maps to 0, its centre to 0.5 and its right edge to 1, and touches
        // beyond either end are clamped.
        float volume = Math.min(1.0f, Math.max(0.0f, ((x - this.owner.track.normX) / this.owner.track.width) + 0.5f));
        AudioManager am = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // The level is truncated, so max 15 at 0.5 gives 7, and flag 0 shows no UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume), 0);
        // Called before updateNodes, which reads getSystemVolume to set the bar's new width.
        AudioController.readSystemVolume();
        updateNodes();
    }
}
