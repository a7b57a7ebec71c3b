/*
 * Abstract game Activity that builds the screen, services and threads in onCreate and then hands
 * setup to StartupTask on threadPool. Subclasses supply the renderers, level creation, touch
 * handlers and item lists. Each tick calls updateFrame, which steps the level, requests a render,
 * fires onLevelReady once, flushes the error logger and applies any volume change. Volume keys
 * only record pendingVolumeUp, and adjustVolume applies it on the next frame. The lifecycle
 * callbacks forward to the AdController, the timer thread and the optional Lifecycle, and log any
 * Throwable instead of letting it escape.
 */
package app.render;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class GameActivity extends Activity {

    public final TextureFactory textureFactory = new TextureFactory();
    public ThreadPool threadPool;
    protected LevelBase level;
    int currentLevel = 0;
    /**
     * Three states: null means no change is pending, true means step the volume up, and false
     * means step it down. onKeyDown sets it, and adjustVolume applies it and clears it.
     */
    Boolean pendingVolumeUp;
    public GameTimerThread timerThread;
    GameView gameView;
    public ControlType controlType;
    public FrameLayout rootLayout;
    public FrameLayout gameLayout;
    public Lifecycle lifecycle;
    public GdprManager gdprManager;
    public BitmapCache bitmapCache;
    public ControlType defaultControlType = ControlType.swipes;
    AdSettingsLoader adSettingsLoader;
    /**
     * The thread that ran onCreate. updateFrame and checkMainThread test whether it is still
     * alive.
     */
    Thread mainThread;
    private String packageName;
    DeviceManager deviceManager;
    /**
     * Built during construction through the overridable createErrorLogger, so this runs before any
     * subclass fields are set.
     */
    Logger logger = createErrorLogger();
    private AudioController audioController;
    final StartupStages assets = new StartupStages();
    /**
     * Refers to the same StartupStages object as assets.
     */
    final StartupStages listener = assets;
    /**
     * Matches the stored "controlType" string to an enum name, ignoring case, so "SWIPES" gives
     * swipes. A missing or unknown name gives defaultControlType. If the stored value is not a
     * string, SharedPreferences throws ClassCastException, which is logged and also leads to the
     * default.
     */
    private ControlType loadControlType() {
        ControlType type = null;
        try {
                String name = null;
                try {
                    name = Prefs.getStringSetting("controlType", App.getAppContext());
                } catch (ClassCastException e) {
                    AppLog.logException(e);
                }
                if (name != null) {
                    for (ControlType ct: ControlType.values()
                            ) {
                        if (name.equalsIgnoreCase(ct.name())) {
                            type = ct;
                            break;
                        }
                    }

                }
                if (type != null) return type;
                return defaultControlType;
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }
        return defaultControlType;
    }

    private void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this));
    }

    private AdController adController;

    /**
     * Returns false once the "feedback" flag is set. Otherwise returns true when levelId is 5 or
     * more, and in that case sets the flag so this happens only once, restarts the ad timer from
     * now and moves to the feedback screen. For example, levelId 4 gives false and changes
     * nothing.
     */
    static boolean askFeedback() {
        if (Prefs.getBooleanSetting("feedback", App.getAppContext())) {
            AppLog.logDebug("TMP", "askFeedback alreadySended");
            return false;
        }
        boolean result = GameActivity.getLevelId() >= 5;
        if (result) {
            Prefs.setBooleanSetting("feedback", App.getAppContext(), true);
            App.getGame().getAdController().lastShownTime = System.currentTimeMillis();
            App.getGame().getGameView().renderer.interfaceRenderer.setNextScreen(App.getGame().getGameView().renderer.interfaceRenderer.feedbackScreen);
        }
        return result;
    }

    static int getLevelId() {
        return Prefs.getIntSetting("levelId", App.getAppContext());
    }

    /**
     * Reads the "level_"+id preference, e.g. "level_3"; a missing key gives 0.
     */
    static int getLevelScore(int id) {
        return Prefs.getIntSetting("level_" + id, App.getAppContext());
    }

    /**
     * A missing login is returned as an empty string, never as null.
     */
    static String getLogin() {
        String result = Prefs.getStringSetting("login", App.getAppContext());
        if (result == null)
            result = "";
        return result;
    }

    public AudioController getMusicPlayer() {
        return audioController;
    }

    public void onLevelReady() {

    }

    String getPackageNameValue() {
        return packageName;
    }

    /**
     * Runs r on threadPool, not on the UI thread.
     */
    public void runOnGameThread(Runnable r) {
        threadPool.execute(r);
    }

    public abstract SceneRenderer getMapRenderer();

    void setAdController(AdController adController) {
        this.adController = adController;
    }

    public abstract void onPreference(String key, String value);

    public abstract void onLevelStart();

    void showLevelEndScreen() {
        getGameView().renderer.interfaceRenderer.setNextScreen(getGameView().renderer.interfaceRenderer.adCountdownScreen);
    }

    public void onLevelPause() {

    }

    public void onLevelCompleted() {
    }

    /**
     * Makes sure onLevelReady is called at most once for each instance of this activity.
     */
    private boolean introShown = false;

    void updateFrame() {
        threadPool.growIfBusy();
        if (level != null) level.update();
        getGameView().requestRender();
        // onLevelReady fires on the first frame where loading progress passes the halfway mark.
        if (!introShown && getGameView().renderer.meshLoader.progress > 0.5f) {
            onLevelReady();
            introShown = true;
        }
        getErrorLogger().flush();
        adjustVolume();
        // mainThread is the thread that ran onCreate. Here a dead one is only logged.
        String mainThreadStatus = mainThread.getState().toString();
        if (!mainThread.isAlive()) {
            AppLog.logDebug("TMP", "mainThreadStatus=" + mainThreadStatus + "  " + mainThread.getId());
        }
    }

    private int totalScore;

    void refresh() {
    }

    void clearSessionState() {
        computeTotalScore();
    }

    /**
     * Sums the stored scores of levels 0 to levelId-1. With levelId 3, that is level_0 + level_1 +
     * level_2; with levelId 0 the total is 0.
     */
    void computeTotalScore() {
        totalScore = 0;
        for (int i = 0; i < GameActivity.getLevelId(); i++) {
            totalScore += GameActivity.getLevelScore(i);
        }
    }

    /**
     * Each step is a tenth of the stream maximum, using integer division, and the result is
     * clamped to 0..max. With a maximum of 15 the step is 1, so up from 15 stays 15 and down from
     * 0 stays 0. When no AudioManager is available, the pending value is kept for a later frame.
     */
    void adjustVolume() {
        if (pendingVolumeUp != null) {
            AudioManager manager = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if (manager == null) return;
            int currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int newVolume = pendingVolumeUp ? Math.min(manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    currentVolume + manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10) : Math.max(0, currentVolume - manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10);
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            AudioController.readSystemVolume();
            pendingVolumeUp = null;
        }
    }

    public abstract void initLevel();

    /**
     * Ends the process when the main thread was never recorded or is no longer alive.
     */
    public void checkMainThread() {
        if (mainThread == null || !mainThread.isAlive()) {
            StringWriter stacktrace = new StringWriter();
            // A new Exception is created only to record the current call stack for the log.
            Exception e = new Exception();
            e.printStackTrace(new PrintWriter((stacktrace)));
            String trace = stacktrace.toString();

            AppLog.logDebug("TMP", "mainThread is DEAD!!!\n" + mainThread + '\n' + trace);
            System.exit(0);
            AppLog.logDebug("TMP", "mainThread is UNDEAD!!!\n");
            finish();

        }
    }

    Logger createErrorLogger() {
        return new Logger();
    }

    public abstract void setLevel(int levelId);

    public abstract TouchHandler createPaintScreen(ScreenManager screens);

    public TouchHandler createPlayScreen(ScreenManager screen) {
        return new PlayTouchHandler(screen);
    }

    public abstract SceneRenderer createInput();

    public abstract SceneRenderer getGameRenderer();

    public SceneRenderer getMainScene() {
        return createInput();
    }

    public abstract TouchGestureListener createGestureListener();

    AdController getAdController() {
        return adController;
    }

    /**
     * 30 seconds, in milliseconds.
     */
    public int getAdInterval() {
        return 30 * 1000;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public ArrayList<Object> getTrajectories() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only request code 111 with RESULT_OK is handled. The picked image is read from its
        // content URI, and the stream is closed by try-with-resources; a read failure shows a
        // toast.
        switch (requestCode) {
            case 111:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    try (InputStream imageStream = getContentResolver().openInputStream(selectedImage)) {
                        Bitmap selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        TouchHandler paintScreen = getGameView().renderer.interfaceRenderer.paintScreen;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "cant open image :( ", Toast.LENGTH_LONG).show();
                    }

                }
        }

    }

    public abstract String[] getPublisherIds();

    /**
     * Forwards Back to the current screen's onEnd. super is not called, so Back does not finish
     * the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            getGameView().renderer.interfaceRenderer.currentScreen.onEnd();
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }

    }

    /**
     * The order matters here. App.setGame runs first so that the later App.getGame calls resolve
     * to this activity, and requestWindowFeature must come before setContentView. The thread pool
     * and AdController exist before anything runs on or uses them, and StartupTask is queued only
     * after the views, audio, ads and level are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setGame(this);
        bitmapCache = new BitmapCache();
        AppLog.logInfo("TMP", " MainActivity onCreate1.");
        threadPool = new ThreadPool();
        mainThread = Thread.currentThread();
        packageName = getPackageName();
        adSettingsLoader = new AdSettingsLoader();
        deviceManager = new DeviceManager();
        installCrashHandler();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gameView = new GameView(this);
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        gameLayout = new FrameLayout(this);
        rootLayout.addView(gameLayout);
        gameLayout.addView(gameView);
        controlType = loadControlType();

        audioController = new AudioController();
        setAdController(new AdController());

        initLevel();

        gdprManager = new GdprManager(getPublisherIds());
        getAdController().create();

        threadPool.execute(new StartupTask(this));
        // The gesture listener is created after StartupTask is queued. It is stored on the
        // renderer and attached to gameLayout.
        getGameView().renderer.gestureListener = App.getGame().createGestureListener();
        // The listener comes from createGestureListener and is set on gameLayout, not on gameView.
        gameLayout.setOnTouchListener(getGameView().renderer.gestureListener);
        AppLog.logInfo("TMP", " MainActivity onCreate2.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            threadPool.shutdown();
            getAdController().destroy();
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }
    }

    /**
     * Volume keys are consumed and only recorded, and updateFrame applies them. Other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pendingVolumeUp = true;
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    pendingVolumeUp = false;
                    return true;
                }
            }
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Long presses of volume keys are consumed as well; other keys go to the default handling.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            } else
                return super.onKeyLongPress(keyCode, event);
        }
    }

    /**
     * Key-up events of volume keys are consumed as well; other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            } else
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Any Throwable is logged and skips the remaining steps, including stopping the lifecycle.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onPause() {
        super.onPause();
        try {
            getAdController().pause();
            getMusicPlayer().stopMusic();

            timerThread.interrupt();
            timerThread = null;
            if (lifecycle != null)
                lifecycle.stop();
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }
    }

    /**
     * Any previous timer thread is interrupted before a new one starts, so only the new thread is
     * referenced. A game that was playing resumes on the pause screen, and an ad countdown resumes
     * on the menu screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        super.onResume();
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
        timerThread = new GameTimerThread();
        timerThread.start();
        try {
            if (getGameView().renderer != null && getGameView().renderer.interfaceRenderer != null && getGameView().renderer.interfaceRenderer.currentScreen == getGameView().renderer.interfaceRenderer.playScreen) {
                getGameView().renderer.interfaceRenderer.setNextScreen(getGameView().renderer.interfaceRenderer.pauseScreen);
            }
            if (getGameView().renderer != null && getGameView().renderer.interfaceRenderer != null && getGameView().renderer.interfaceRenderer.currentScreen == getGameView().renderer.interfaceRenderer.adCountdownScreen) {
                getGameView().renderer.interfaceRenderer.setNextScreen(getGameView().renderer.interfaceRenderer.menuScreen);
            }
            if (getGameView().renderer != null && getGameView().renderer.performanceMonitor != null) {
                getGameView().renderer.performanceMonitor.reset();
            }
            onLevelStart();
            getAdController().resume();
            if (lifecycle != null)
                lifecycle.start();
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            getAdController().start();
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            getAdController().stop();
        } catch (Throwable e) {
            getErrorLogger().logException(e);
        }
    }

    public abstract HashMap<String, ControlType> getControlTypeLabels();

    public GameView getGameView() {
        return gameView;
    }

    /**
     * Calls setLevel(currentLevel) whenever level is null or its levelId differs from
     * currentLevel, and then returns whatever level holds.
     */
    public LevelBase getLevel() {
        if (level == null || level.levelId != currentLevel) {
            setLevel(currentLevel);
        }
        return level;
    }

    public Logger getErrorLogger() {
        return logger;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public abstract ArrayList<Object> getItems();

    public abstract ArrayList<Object> getEnemies();

    /**
     * loadControlType compares these constant names with the stored "controlType" preference,
     * ignoring case.
     */
    public enum ControlType {buttons, swipes, buttonsAndSwipes, taptap, gravity, touch, touchAndSwipe, gravityAndSwipe}

}
