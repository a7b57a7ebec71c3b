package asd.kids_games.chartboost;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.render.App;
import app.render.GameRenderer;
import app.render.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The README's start: plays the device's part for the game under Robolectric and runs the typed
 * actions of -Dactions (separated by ';'). Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    static final int WIDTH = 720, HEIGHT = 1280;
    GameActivity activity;
    GameRenderer renderer;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Device d = new Device().start();
        String actions = System.getProperty("actions", "wait 60");
        for (String action : actions.split(";")) {
            action = action.trim();
            if (action.isEmpty()) continue;
            System.out.println("> " + action);
            String[] a = action.split("\\s+");
            switch (a[0]) {
                case "wait": d.frames(Integer.parseInt(a[1])); break;
                case "tap": d.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
                case "back": d.back(); break;
                case "quit": return;
                default: System.out.println("unknown action " + action);
            }
            System.out.println("screen: " + d.screen());
        }
    }
}
