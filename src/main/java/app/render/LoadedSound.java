/*
 * Keeps a sound's id and duration; the manager and soundType arguments are accepted but not
 * stored.
 */
package app.render;

/**
 * Holds a loaded sound's pool id and its duration in ms; both are final and set once.
 */
class LoadedSound {
    final int soundId;
    final int duration;

    LoadedSound(SoundManager manager, int soundId, int soundType, int duration) {
        this.soundId = soundId;
        this.duration = duration;
    }
}
