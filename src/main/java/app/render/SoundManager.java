/*
 * Plays short sounds through a SoundPool while keeping track of which streams are active.
 * loadSound registers a resource and returns its index, which playSound later uses to look it up.
 * Before each play, streams older than their sound's duration are stopped. When every stream slot
 * is taken, the lowest-priority stream is evicted, or the new sound is dropped.
 */
package app.render;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class SoundManager {
  private final ArrayList<LoadedSound> sounds = new ArrayList<>();
  /**
   * A copy-on-write list, so it can be walked while PlayingSound adds or removes entries from
   * other calls.
   */
  final CopyOnWriteArrayList<PlayingSound> playing = new CopyOnWriteArrayList<>();
  /**
   * Multiplied into the left and right volume of every stream this manager starts.
   */
  float volume = 1.0F;
  private SoundPool pool;
  private int maxStreams;
  
  SoundManager(int legacyStreams, int streams) {
    if (pool == null) {
      // Android versions before Ice Cream Sandwich take the separate legacy stream limit.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        maxStreams = legacyStreams;
      } else {
        maxStreams = streams;
      }
      
      // The builder with audio attributes is used from Lollipop on, and the deprecated constructor
      // is used before that.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        createLegacyPool();
      } else {
        createPool();
      }
    }
    
  }
  
  @SuppressLint("NewApi")
  private void createPool() {
    AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
    pool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(maxStreams).build();
  }
  
  private void createLegacyPool() {
    pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
  }
  
  private void stopExpired() {
    // Walks backwards because stop removes entries, keeping unvisited indices valid.
    for (int index = playing.size() - 1; index >= 0; --index) {
      PlayingSound sound = playing.get(index);
      // duration is treated as a lifetime in milliseconds; older entries are stopped to free slots.
      if (System.currentTimeMillis() - sound.startTime > sound.sound.duration) {
        sound.stop();
      }
    }
    
  }
  
  SoundPool getPool() {
    return pool;
  }
  
  int loadSound(int resId, int soundType, int duration) {
    int soundId = getPool().load(App.getAppContext(), resId, 0);
    // A missing duration is taken from the media file, and if that also gives nothing the value
    // falls back to 1000 ms. This keeps stopExpired from ending the sound at once.
    if (duration <= 0) {
      duration = (int) MediaDurations.getMediaDuration(App.getAppContext(), resId);
    }
    
    if (duration <= 0) {
      duration = 1000;
    }
    
    AppLog.logDebug("load loadedSound", "duration=" + duration);
    LoadedSound loaded = new LoadedSound(this, soundId, soundType, duration);
    sounds.add(loaded);
    // The returned index is the key that playSound uses.
    return sounds.indexOf(loaded);
  }
  
  /**
   * Ties keep the earliest entry, and an equal priority replaces it. For example, with 2 slots
   * holding priorities 3 and 1, a new priority 2 stops the 1, but a new priority 0 is dropped.
   */
  void playSound(int index, float gain, int priority) {
    stopExpired();
    LoadedSound sound = sounds.get(index);
    if (playing.size() >= maxStreams) {
      PlayingSound lowest = playing.get(0);
      
      for (int i = 1; i < playing.size(); ++i) {
        if (playing.get(i).priority < lowest.priority) {
          lowest = playing.get(i);
        }
      }
      
      if (lowest.priority > priority) {
        return;
      }
      
      lowest.stop();
    }
    
    (new PlayingSound(this, sound, priority)).play(gain);
  }
}
