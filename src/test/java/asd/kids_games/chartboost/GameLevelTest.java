package asd.kids_games.chartboost;

import static org.junit.Assert.*;

import app.render.App;
import app.render.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameLevelTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        for (int map = 0; map < 3; map++) {
            long t = System.currentTimeMillis();
            Device d = new Device();
            if (map > 0) Prefs.setIntSetting("levelId", App.getAppContext(), map);
            d.start();
            assertTrue(d.waitFor(s -> s.hud, 300));
            System.out.println("STATE MAP " + map + " ==========================");
            d.tap(0.5f, 0.4f);
            assertTrue(d.waitFor(s -> s.mapScreen, 50));
            Level level = d.level();
            RunnerSprite r = (RunnerSprite) level.scene;
            for (int i = 0; i < 4; i++) {
                d.frames(10);
                System.out.println("STATE map=" + level.mapType + " y=" + r.y + " x=" + r.x + " row=" + r.rotation + " lane=" + r.targetLane + "/" + r.lane
                        + " score=" + level.levelScore + " count=" + level.count + " ready=" + level.waveformReady + " acc=" + level.accuracy + " screen=" + d.screen());
            }
            System.out.println("STATE time " + (System.currentTimeMillis() - t));
        }
    }
}
