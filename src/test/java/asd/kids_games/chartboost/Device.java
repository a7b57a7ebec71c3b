/*
 * Drives GameActivity under Robolectric as a device would, all on the calling thread. startServers
 * runs once per JVM: it launches a bash script that serves files and the leaderboard on two free
 * local ports, then publishes their addresses as system properties. start fakes media durations
 * and memory, builds the activity and sizes its renderer's surface. The input methods send
 * touches, keys or back presses and then draw a few frames. start must run before any other
 * instance method, since they all go through activity or renderer.
 */
package asd.kids_games.chartboost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.render.App;
import app.render.GameRenderer;
import app.render.ScreenManager;
import app.render.TouchHandler;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Plays the device's part for the game under Robolectric: the stand-in servers on 127.0.0.1, the
 * media player's durations, memory info, a GL surface drawn on one thread, touches and keys.
 */
public class Device {
    /**
     * The surface size in pixels; tap and swipe scale screen fractions by these, so tap(0.5, 0.4)
     * lands at (360, 512).
     */
    public static final int WIDTH = 720, HEIGHT = 1280;
    /**
     * Zero until startServers has run; a nonzero filePort is the once-per-JVM guard shared by
     * every Device.
     */
    static int filePort, ratesPort;
    public ActivityController<GameActivity> controller;
    public GameActivity activity;
    public GameRenderer renderer;

    /** Starts the file server and the leaderboard stand-in once per JVM and points the game at them. */
    static synchronized void startServers() throws Exception {
        if (filePort != 0) return;
        filePort = freePort();
        ratesPort = freePort();
        // Both ports are chosen before the script starts and passed to it as its two arguments,
        // file server first.
        Process p = new ProcessBuilder("bash", new File("stubs/servers.sh").getAbsolutePath(), "" + filePort, "" + ratesPort)
                .inheritIO().start();
        // Nothing else ends the script, so it is destroyed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // Polls each port with a connect, 50 ms apart, until the script listens; after 102 failed
        // tries, about 5 s per port, the last connect error is rethrown.
        for (int port : new int[]{filePort, ratesPort})
            for (int i = 0; ; i++) {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (i > 100) throw e;
                    Thread.sleep(50);
                }
            }
        // Set only after both ports accept connections; the file server gets an http URL, the
        // leaderboard a bare host:port.
        System.setProperty("game.fileServer", "http://127.0.0.1:" + filePort);
        System.setProperty("game.javaServer", "127.0.0.1:" + ratesPort);
    }

    /**
     * Port 0 lets the OS pick an unused port; the socket is closed on return so the script can
     * bind it.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Launches the manifest's launcher activity through onCreate, onStart, onResume and gives it a surface. */
    public Device start() throws Exception {
        // Does nothing after the first Device, so every test can call start.
        startServers();
        Context context = App.getAppContext();
        // Songs last 25 s, sound effects 1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keys must match the data source the game's player is given; these use the
        // android.resource URI of each raw resource.
        for (int song : new int[]{R.raw.song_0, R.raw.song_1, R.raw.song_2})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + song),
                    new ShadowMediaPlayer.MediaInfo(25000, 0));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 MiB free of 2048 MiB total, since n << 20 is n MiB.
        memory.availMem = 512L << 20;
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // setup runs create, start, postCreate, resume and visible, but no GL thread draws, so the
        // surface callbacks are called by hand below, created before changed.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        renderer = activity.getGameView().renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        return this;
    }

    /** Draws n frames, one every 30 ms, running what the UI thread was handed meanwhile. */
    public void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            // One frame, then the main looper runs whatever the game posted, then 30 ms of real
            // time pass before the next frame.
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Waits (drawing) until the current screen is the given one, at most max frames. */
    public boolean waitFor(java.util.function.Function<ScreenManager, TouchHandler> screen, int max) throws InterruptedException {
        // Checks before drawing, so a screen already current returns true with no frame drawn. The
        // function picks a ScreenManager field, compared by identity with currentScreen.
        // interfaceRenderer is null until the renderer has made it.
        for (int i = 0; i < max; i++) {
            ScreenManager s = renderer.interfaceRenderer;
            if (s != null && s.currentScreen == screen.apply(s)) return true;
            frames(1);
        }
        return false;
    }

    /**
     * Every event of one gesture carries the same down time; the event time is the current uptime.
     * The event is recycled after dispatch, so handlers cannot keep it.
     */
    void touch(int action, long down, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.gameLayout.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap at screen fractions. */
    public void tap(float fx, float fy) throws InterruptedException {
        // Down and up with no frame between, then 3 frames so the tap's effects are drawn.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, fx * WIDTH, fy * HEIGHT);
        touch(MotionEvent.ACTION_UP, t, fx * WIDTH, fy * HEIGHT);
        frames(3);
    }

    /** A quick drag of a third of the screen: dx, dy are -1, 0 or 1 (dy 1 is down the screen). */
    public void swipe(int dx, int dy) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // d is 240 px. The finger goes from the centre to half of d, then to d, and lifts there,
        // 20 ms apart, so swipe(1, 0) ends at (600, 640).
        float x = WIDTH / 2f, y = HEIGHT / 2f, d = WIDTH / 3f;
        touch(MotionEvent.ACTION_DOWN, t, x, y);
        Thread.sleep(20);
        touch(MotionEvent.ACTION_MOVE, t, x + dx * d / 2, y + dy * d / 2);
        Thread.sleep(20);
        touch(MotionEvent.ACTION_MOVE, t, x + dx * d, y + dy * d);
        touch(MotionEvent.ACTION_UP, t, x + dx * d, y + dy * d);
        frames(3);
    }

    public void back() throws InterruptedException {
        // Calls the activity's handler directly rather than dispatching a KEYCODE_BACK event.
        activity.onBackPressed();
        frames(3);
    }

    public void key(int keyCode) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(3);
    }

    /** The level the activity holds (null before the first setLevel). */
    public Level level() throws ReflectiveOperationException {
        // Read by reflection so the field's access does not matter; the cast throws if the field
        // holds anything but a Level.
        return (Level) field(activity, "level");
    }

    /** A field of the game's by name, private or not, in the object's class or above. */
    static Object field(Object o, String name) throws ReflectiveOperationException {
        // Walks up from the runtime class. NoSuchFieldException is rethrown only after the class
        // with no superclass has been searched. The most derived declaration of a hidden name
        // wins.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
    }

    public String screen() {
        ScreenManager s = renderer.interfaceRenderer;
        // Throws if the manager exists but its currentScreen is still null.
        return s == null ? "none" : s.currentScreen.getClass().getSimpleName();
    }
}
