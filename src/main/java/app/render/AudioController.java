/*
 * Handles sound-effect playback through one lazily built SoundManager, and music playback whose
 * gain is the system media volume times a stored music volume. The constructor reads the system
 * volume first, then restores the music volume from preferences. systemVolume and soundPlayer are
 * static, so all instances share them. playSoundEffect uses soundPlayer directly, so
 * getSoundPlayer or loadSound must run first; otherwise the call fails and is only logged.
 */
package app.render;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioController {

    /**
     * Current-to-max ratio of the media stream, in 0..1. It stays 0 until readSystemVolume
     * succeeds, and 0 mutes playSoundEffect.
     */
    static float systemVolume;
    private static int legacyStreamCount = 2;
    private static int streamCount = 5;
    private static SoundManager soundPlayer;
    public MediaPlayer musicPlayer;
    private float musicVolume;

    AudioController(

            ) {
        readSystemVolume();

        // The integer key stores a percent. When it is absent, the float key is read and then
        // written back as an integer through setMusicVolume.
        Integer volumeInt = Prefs.getIntegerSetting("musicVolumeInteger", App.getAppContext());
        if (volumeInt == null) {
            float prefMusicVolume = Prefs.getFloatSetting("musicVolume", App.getAppContext());
            // The negated test also catches NaN, so non-positive or unreadable values become 0.1,
            // which is stored as 10.
            if (!(prefMusicVolume > 0)) prefMusicVolume = 0.1f;
            setMusicVolume(prefMusicVolume);
        } else {
            // For example, a stored 75 gives 0.75.
            musicVolume = volumeInt / 100f;
        }

    }

    static SoundManager getSoundPlayer() {
        // Built on the first call and reused afterwards.
        if (soundPlayer == null)
            soundPlayer = new SoundManager(legacyStreamCount, streamCount);
        return soundPlayer;
    }

    public static int loadSound(int resId) {
        return getSoundPlayer().loadSound(resId, 1, 0);
    }

    static void readSystemVolume() {
        AudioManager audioManager = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            systemVolume = (1.0f * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public float getSystemVolume() {
        return systemVolume;
    }

    public void playSoundEffect(int effectId, float volume, int priority) {
        // Effects are skipped entirely while the system media volume reads zero.
        if (systemVolume == 0) return;
        try {
            soundPlayer.playSound(effectId, volume, priority);
        } catch (Throwable e) {
            AppLog.logException(e);
            AppLog.logWarning("ERROR", "cant play sound " + effectId);
        }
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;

        // Truncated to whole percent, so 0.456 is stored as 45.
        Prefs.setIntSetting("musicVolumeInteger", App.getAppContext(), (int) (musicVolume * 100));
        if (musicPlayer != null)
            musicPlayer.setVolume(systemVolume * musicVolume, systemVolume * musicVolume);
    }


    public void stopMusic() {
        if (musicPlayer != null) {
            try {
                musicPlayer.stop();
                musicPlayer.release();
                // Clearing the field makes later stopMusic calls no-ops.
                musicPlayer = null;
            } catch (IllegalStateException e) {
                // A player that cannot stop in its state is still released and cleared.
                AppLog.logException(e);
                musicPlayer.release();
                musicPlayer = null;
            }
        }
    }

}
