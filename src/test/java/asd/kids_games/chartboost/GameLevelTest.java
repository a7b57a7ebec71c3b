/*
 * Each test starts a fresh Device, reaches the menu on a chosen level and edits that level's
 * fields in place to stage a situation. It then taps Start, draws frames until a condition holds
 * or a frame bound runs out, and asserts on the level, the runner and the saved prefs. menu and
 * play are the shared steps. The loops that stop early on a condition are followed by an
 * assertion, so running out of frames shows as a failed assertion.
 */
package asd.kids_games.chartboost;

import static org.junit.Assert.*;

import app.render.App;
import app.render.Prefs;
import app.render.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/** Levels played from the menu's Start: steering, collecting, winning, losing, and each map drawn. */
@RunWith(RobolectricTestRunner.class)
public class GameLevelTest {

    /** Starts the game with levelId stored, waits on the menu until its level's waveform is loaded. */
    static Device menu(int levelId) throws Exception {
        // Zero is never stored, so level 0 relies on the preference being absent; the value is
        // written before start builds the activity.
        if (levelId > 0) Prefs.setIntSetting("levelId", App.getAppContext(), levelId);
        Device d = new Device().start();
        assertTrue(d.waitFor(s -> s.menuScreen, 300));
        // Up to 100 frames for the menu to switch to this level and finish its waveform; level()
        // may be null meanwhile.
        for (int i = 0; i < 100 && !(d.level() != null && d.level().levelId == levelId && d.level().waveformReady); i++)
            d.frames(1);
        assertEquals(levelId, d.level().levelId);
        return d;
    }

    static void play(Device d) throws Exception {
        // (0.5, 0.4) is the Start spot, pixel (360, 512).
        d.tap(0.5f, 0.4f);
        assertTrue(d.waitFor(s -> s.playScreen, 50));
    }

    static int pref(String key) {
        return Prefs.getIntSetting(key, App.getAppContext());
    }

    @Test
    public void runnerMovesCollectsNotesAndSteersBySwipes() throws Exception {
        Device d = menu(0);
        Level level = d.level();
        RunnerSprite r = (RunnerSprite) level.scene;
        play(d);
        // The first cells of the path lie on the runner's lane and row, so she collects them.
        for (int i = 0; i < 300 && level.levelScore < 3; i++) d.frames(1);
        // A positive y means she has moved along the path, and a null item 0 means the first note
        // was taken.
        assertTrue(r.y > 0);
        assertNull(level.placedItems.get(0));
        assertTrue(level.clip.player.isPlaying());
        // She faces along the path where it bends: her back, local -y, points the way it goes.
        MapRenderer scene = (MapRenderer) d.activity.getMapRenderer();
        Vector3 here = scene.toScreen(new Vector3(scene.eyeX, scene.eyeY, 0));
        Vector3 ahead = scene.toScreen(new Vector3(scene.eyeX, scene.eyeY + 1, 0));
        // atan2 of the screen step one cell ahead gives the path's direction on screen. It must
        // bend by more than 0.05 rad for the facing check to mean anything; m[4] and m[5],
        // negated, are local -y in screen axes.
        double path = Math.atan2(ahead.x() - here.x(), ahead.y() - here.y());
        float[] m = scene.scenes.girl.skinNode.matrix;
        assertTrue(Math.abs(path) > 0.05);
        assertEquals(path, Math.atan2(-m[4], -m[5]), 0.01);
        // targetLane changes as soon as the swipe is handled, while x only reaches it over later
        // frames.
        d.swipe(1, 0);
        assertEquals(1, r.targetLane);
        for (int i = 0; i < 300 && r.x < 0.5f; i++) d.frames(1);
        assertTrue(r.x >= 0.5f);
        d.swipe(0, -1);
        assertEquals(3, r.targetRow);
        for (int i = 0; i < 300 && r.rotation < 2.5f; i++) d.frames(1);
        assertTrue(r.rotation >= 2.5f);
    }

    @Test
    public void reachingTheSongsEndWinsSavesTheScoreAndUnlocksTheNextLevel() throws Exception {
        Device d = menu(1);
        Level level = d.level();
        RunnerSprite r = (RunnerSprite) level.scene;
        // Near the end, as if the notes before had been collected, with no obstacle of the random
        // layout left ahead.
        r.y = level.count - 8;
        level.levelScore = level.count - 20;
        // SparseArray keys ascend, so removing from the end stops at the first obstacle behind the
        // runner.
        for (int i = level.obstacles.size() - 1; i >= 0 && level.obstacles.keyAt(i) >= r.y; i--)
            level.obstacles.removeAt(i);
        play(d);
        assertTrue(d.waitFor(s -> s.adCountdownScreen, 300));
        assertTrue(level.won);
        assertTrue(level.levelScore >= level.count - 20);
        // On a win the score is saved under level_<id> and the note count under bonusesCount_<id>,
        // and levelId moves on to 2.
        assertEquals(level.levelScore, pref("level_1"));
        assertEquals(level.count, pref("bonusesCount_1"));
        assertEquals(2, pref("levelId"));
        assertFalse(level.clip.player.isPlaying());
        assertTrue(d.waitFor(s -> s.menuScreen, 300));
        // The menu moves on to the unlocked level.
        for (int i = 0; i < 100 && d.level().levelId != 2; i++) d.frames(1);
        assertEquals(2, d.level().levelId);
    }

    @Test
    public void hittingAnObstacleLosesAndSavesNothing() throws Exception {
        Device d = menu(0);
        Level level = d.level();
        RunnerSprite r = (RunnerSprite) level.scene;
        // The first obstacle stands at cell 30; the runner heads for one of its cells.
        ObstacleShape o = level.obstacles.get(30);
        // If several cells are blocked, the last in lane-then-row order is kept. Lanes map to
        // -1..1, and rows are shifted by rowOffset.
        for (int lane = 0; lane < 3; lane++)
            for (int row = 0; row < 3; row++)
                if (o.cells[lane][row]) {
                    r.x = r.targetLane = lane - 1;
                    r.rotation = r.targetRow = row + level.rowOffset;
                }
        // Four cells before the obstacle at 30; r.y < 31 afterwards shows she was stopped at it.
        r.y = 26;
        play(d);
        for (int i = 0; i < 300 && !level.gameOver; i++) d.frames(1);
        assertTrue(level.gameOver);
        assertFalse(level.won);
        assertTrue(r.y < 31);
        assertTrue(d.waitFor(s -> s.adCountdownScreen, 100));
        assertFalse(level.clip.player.isPlaying());
        // A loss writes none of the three, so each reads 0.
        assertEquals(0, pref("level_0"));
        assertEquals(0, pref("bonusesCount_0"));
        assertEquals(0, pref("levelId"));
    }

    @Test
    public void eachMapBuildsAndDrawsAtEveryQuality() throws Exception {
        for (int map = 0; map < 3; map++) {
            // A new Device for each map; the servers are shared because startServers runs only
            // once.
            Device d = menu(map);
            // Starts a little before the first obstacle, at cell 30.
            ((RunnerSprite) d.level().scene).y = 25;
            ShadowLog.clear();
            play(d);
            MapRenderer scene = (MapRenderer) d.activity.getMapRenderer();
            for (int q = 0; q < 4; q++) {
                // Quality levels 0 to 3, 10 frames each, all on the same level.
                scene.quality.level = q;
                d.frames(10);
            }
            assertEquals(MapType.values()[map], d.level().mapType);
            assertFalse(scene.lineLayers.isEmpty());
            assertTrue(scene.nodesByFrame.size() > 0);
            assertEquals("", ShadowLog.getLogs().stream().map(l -> l.msg)
                    .filter(m -> m.contains("Exception|Error")).collect(Collectors.joining("\n")));
        }
    }
}
