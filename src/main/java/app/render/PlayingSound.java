package app.render;

import android.media.SoundPool;

class PlayingSound {
	LoadedSound sound;
	int priority;
	final SoundManager manager;
	int streamId;
	long startTime;
	
	PlayingSound(SoundManager manager, LoadedSound sound, int priority) {
		this.manager = manager;
		this.sound = sound;
		this.priority = priority;
	}
	
	/**
	 * Left and right volumes are both gain times the system and manager volumes; loop 0 plays once
	 * at normal rate.
	 */
	void play(float gain) {
		synchronized (this.manager.playing) {
			this.manager.playing.add(this);
			SoundPool pool = AudioController.getSoundPlayer().getPool();
			int soundId = this.sound.soundId;
			float volume = AudioController.systemVolume * this.manager.volume;
			this.streamId = pool.play(soundId, gain * volume, gain * volume, this.priority, 0, 1f);
			this.startTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Stops the stream first, then removes the entry under the same lock play() uses.
	 */
	void stop() {
		AudioController.getSoundPlayer().getPool().stop(this.streamId);
		synchronized (this.manager.playing) {
			this.manager.playing.remove(this);
		}
	}
}
