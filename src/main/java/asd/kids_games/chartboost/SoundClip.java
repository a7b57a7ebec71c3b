/*
 * Wraps one sound resource and keeps its MediaPlayer playing near a position that the caller asks
 * for, and holds a waveform bitmap for drawing. The constructor submits a WaveformLoader to the
 * game thread pool. That loader creates the player and sets waveform, so player and duration stay
 * unset until it has run. pause and update use the player directly, so they need the loader to
 * have finished.
 */
package asd.kids_games.chartboost;

import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import app.render.App;
import app.render.AppLog;

import java.util.concurrent.Future;

public class SoundClip {
  Bitmap waveform;
  MediaPlayer player;
  Future<float[]> waveformFuture;
  float duration;
  int soundResId;
  int imageResId;
  /**
   * The last volume that update applied, which lets it skip repeated setVolume calls.
   */
  float volume = 0;

  SoundClip(int soundResId, int imageResId) {
    this.soundResId = soundResId;
    this.imageResId = imageResId;
    waveformFuture = App.getGame().threadPool.submit(new WaveformLoader(this));

  }

  MediaPlayer createPlayer() {
    AppLog.logInfo ("sanal", soundResId+" create");
    MediaPlayer player = MediaPlayer.create(App.getAppContext(), soundResId);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_MEDIA)
              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
              .build();
      player.setAudioAttributes(audioAttributes);
    } else
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    float volume = App.getGame().getMusicPlayer().getMusicVolume();
    player.setVolume(volume, volume);
    // The clip length in seconds. update and the waveform sample count both depend on it.
    duration = player.getDuration()/1000f;
    return player;
  }

  void pause() {
    if(player.isPlaying()) {
      player.pause();
    }
  }


  /**
   * position is a fraction of the clip from 0 to 1, and volumeScale multiplies the music volume.
   */
  void update(float position, float volumeScale) {
    float newVolume = App.getGame().getMusicPlayer().getMusicVolume()*volumeScale;
    if(player.isPlaying() && volume != newVolume) {
      player.setVolume(newVolume, newVolume);
      volume = newVolume;
    }
    if(!player.isPlaying()) {
      player.start();
      player.setLooping(false);
    }
    // Re-sync playback when it drifts more than 20% of the clip from the requested position
    int targetPosition = (int)(position*duration*1000);
    // With a 10 s clip, a target of 5000 ms and playback at 2500 ms, the gap is 0.25 of the clip,
    // so playback seeks; a gap of 1500 ms (0.15) does not.
    if(Math.abs(targetPosition-player.getCurrentPosition())/(duration*1000) > 0.2f) {
      AppLog.logInfo("sanal", "seekto"+targetPosition+"  cureent="+player.getCurrentPosition());
      player.seekTo((int)(position*duration*1000));
    }
  }
}
