package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import asd.kids_games.chartboost.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens of the UI, reached the way a user reaches them: taps at the widgets, Back. */
@RunWith(RobolectricTestRunner.class)
public class UiFlowTest {

    /** Ends the level in play and waits for the after-level stage, then for the screen after it. */
    static TouchHandler endLevel(Device d) throws Exception {
        ScreenManager m = d.renderer.interfaceRenderer;
        d.level().gameOver();
        assertTrue(d.waitFor(s -> s.adCountdownScreen, 200));
        for (int i = 0; i < 200 && m.currentScreen == m.adCountdownScreen; i++) d.frames(1);
        return m.currentScreen;
    }

    @Test
    public void playPauseAfterLevelAndFeedbackOnce() throws Exception {
        Device d = new Device().start();
        d.frames(1);
        assertEquals("LoadingFragment", d.screen());
        assertTrue(d.waitFor(s -> s.menuScreen, 300));
        ScreenManager m = d.renderer.interfaceRenderer;
        assertEquals(null, m.loadingScreen);

        d.tap(0.5f, 0.4f);
        assertEquals(m.playScreen, m.currentScreen);
        d.back();
        assertEquals(m.pauseScreen, m.currentScreen);
        d.tap(0.5f, 0.4f);
        assertEquals(m.playScreen, m.currentScreen);
        // the first level end shows the ad, then the menu
        assertEquals(m.menuScreen, endLevel(d));

        // from level 5 the feedback screen follows a level once; "not now" returns to the menu
        Prefs.setIntSetting("levelId", App.getAppContext(), 5);
        d.tap(0.5f, 0.4f);
        assertEquals(m.feedbackScreen, endLevel(d));
        assertTrue(Prefs.getBooleanSetting("feedback", App.getAppContext()));
        d.tap(0.25f, 0.6f);
        assertEquals(m.menuScreen, m.currentScreen);
        d.tap(0.5f, 0.4f);
        assertEquals(m.menuScreen, endLevel(d));
    }

    @Test
    public void settingsLevelStripAndExit() throws Exception {
        Device d = new Device().start();
        assertTrue(d.waitFor(s -> s.menuScreen, 300));
        ScreenManager m = d.renderer.interfaceRenderer;

        d.tap(0.075f, 0.045f);
        assertEquals(m.settingsScreen, m.currentScreen);
        // the system volume slider and the music volume slider, each at its middle
        SliderTrack track = ((SliderPanel) m.settingsScreen.children.get(0)).track;
        d.tap(track.normX, track.normY);
        AudioManager am = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        VolumeTrack music = ((MusicSliderPanel) m.settingsScreen.children.get(1)).track;
        d.tap(music.normX, music.normY);
        assertEquals(0.5f, App.getGame().getMusicPlayer().getMusicVolume(), 0.01f);
        assertEquals(50, (int) Prefs.getIntegerSetting("musicVolumeInteger", App.getAppContext()));
        // the close button at the panel's bottom
        d.tap(0.5f, 0.61f);
        assertEquals(m.menuScreen, m.currentScreen);

        // the mode button slides the level strip in; a tap on the unlocked page 2 picks level 1
        Prefs.setIntSetting("levelId", App.getAppContext(), 1);
        d.tap(0.5f, 0.045f);
        d.frames(15);
        d.tap(0.65f, 0.135f);
        assertEquals(1, App.getGame().currentLevel);

        // Back on the menu opens the exit screen; its right button returns, a double Back exits
        d.back();
        assertEquals(m.exitScreen, m.currentScreen);
        d.tap(0.75f, 0.7f);
        assertEquals(m.menuScreen, m.currentScreen);
        d.back();
        d.back();
        assertTrue(d.activity.isFinishing());
    }
}
