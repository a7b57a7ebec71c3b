/*
 * Game-specific subclass of the engine activity. initLevel loads the sound ids and songs, and
 * setLevel builds a Level bound to one song. getGameRenderer creates the map scenes on its first
 * call with a level and returns the renderer for that level's map type. Several engine hooks here
 * return null or an empty array.
 */
package asd.kids_games.chartboost;

import app.render.AudioController;
import app.render.SceneRenderer;
import app.render.ScreenManager;
import app.render.TouchGestureListener;
import app.render.TouchHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The game's activity: loads the sounds and songs, makes a Level on a song and hands the current
 * map's renderer to the engine.
 */
public class GameActivity extends app.render.GameActivity {
    /**
     * Created on the GL thread by getGameRenderer; its layers need the surface.
     */
    MapScenes scenes;
    /**
     * Ids returned by AudioController.loadSound; each array holds two variants of one sound.
     */
    int winSound;
    int[] stepSounds;
    int[] waterStepSounds;
    int[] rainSounds;
    int fireSound;
    int fireLoopSound;
    int[] kamniSounds;
    /**
     * One song per map; levels cycle through them.
     */
    SoundClip[] songs;

    /**
     * The current map's renderer. Called for every collected note, so it creates nothing.
     */
    @Override
    public SceneRenderer getMapRenderer() {
        // Reads scenes without creating it, so it relies on getGameRenderer having run first. Any
        // map type other than pole or kambojia falls through to the lake renderer.
        switch (((Level) level).mapType) {
            case pole:
                return scenes.poleRenderer;
            case kambojia:
                return scenes.kambojiaRenderer;
            default:
                return scenes.lakeRenderer;
        }
    }

    @Override
    public SceneRenderer getGameRenderer() {
        // With no level there is no map type to choose from, so null is returned; scenes is made
        // only once a level exists.
        if (level == null) return null;
        if (scenes == null) scenes = new MapScenes();
        return getMapRenderer();
    }

    @Override
    public void onPreference(String key, String value) {
    }

    @Override
    public void onLevelStart() {
    }

    @Override
    public void initLevel() {
        winSound = AudioController.loadSound(R.raw.win);
        stepSounds = new int[]{AudioController.loadSound(R.raw.step_1), AudioController.loadSound(R.raw.step_2)};
        waterStepSounds = new int[]{AudioController.loadSound(R.raw.water_step_1), AudioController.loadSound(R.raw.water_step_2)};
        rainSounds = new int[]{AudioController.loadSound(R.raw.rain_1), AudioController.loadSound(R.raw.rain_2)};
        fireSound = AudioController.loadSound(R.raw.fire);
        fireLoopSound = AudioController.loadSound(R.raw.fire_loop);
        kamniSounds = new int[]{AudioController.loadSound(R.raw.kamni_1), AudioController.loadSound(R.raw.kamni_2)};
        // The waveforms load on the thread pool, so the songs are made early.
        songs = new SoundClip[]{
                new SoundClip(R.raw.song_0, R.drawable.song_0_wave),
                new SoundClip(R.raw.song_1, R.drawable.song_1_wave),
                new SoundClip(R.raw.song_2, R.drawable.song_2_wave)};
        // The ad unit registers itself on the AdController under its id.
        new ChartboostAd(getString(R.string.chartboost_app_id), getString(R.string.chartboost_app_signature));
    }

    @Override
    public void setLevel(int levelId) {
        // The song index wraps as levelId modulo the song count: with three songs, level 4 gets
        // songs[1]. initLevel must run first, or songs is null.
        level = new Level(levelId, songs[levelId % songs.length]);
    }

    @Override
    public TouchHandler createPaintScreen(ScreenManager screens) {
        return null;
    }

    @Override
    public SceneRenderer createInput() {
        return null;
    }

    @Override
    public TouchGestureListener createGestureListener() {
        return new GameGestures();
    }

    @Override
    public String[] getPublisherIds() {
        return new String[0];
    }

    @Override
    public HashMap<String, ControlType> getControlTypeLabels() {
        return null;
    }

    @Override
    public ArrayList<Object> getItems() {
        return null;
    }

    @Override
    public ArrayList<Object> getEnemies() {
        return null;
    }
}
