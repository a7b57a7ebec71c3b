/*
 * Owns every screen and routes touch input to whichever screen is current. Touch callbacks
 * normalise coordinates and enqueue TouchEvents; processEvents later drains the queue into
 * currentScreen. switchScreen moves to nextScreen, which is set through setNextScreen. Both
 * currentScreen and nextScreen start at the loading screen.
 */
package app.render;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("WeakerAccess")
public class ScreenManager {

    public GameRenderer view;

    public LoadingFragment loadingScreen;
    public AdCountdownStage adCountdownScreen;
    public TouchHandler currentScreen;
    public TouchHandler nextScreen;
    public MenuFragment menuScreen;
    public SettingsScreen settingsScreen;
    public TouchHandler playScreen;
    public TouchHandler pauseScreen;
    public ExitScene exitScreen;
    public TouchHandler paintScreen;
    public FeedbackScreen feedbackScreen;


    ScreenManager(GameRenderer engine) {
        view = engine;
        currentScreen = loadingScreen = new LoadingFragment(this);
        nextScreen = loadingScreen;
        menuScreen = new MenuFragment(this);
        settingsScreen = new SettingsScreen(this);
        playScreen = App.getGame().createPlayScreen(this);
        pauseScreen = new PauseScreen(this);
        exitScreen = new ExitScene(this);
        feedbackScreen = new FeedbackScreen(this);
        adCountdownScreen = new AdCountdownStage(this);
        paintScreen = App.getGame().createPaintScreen(this);
        // The paint button is added to the menu screen only when createPaintScreen returned a screen.
        if (paintScreen != null) menuScreen.addPaintButton();
        App.getGame().currentLevel = GameActivity.getLevelId();
    }

    /**
     * Instance initialisers run before the constructor body, so the queue exists even though it is
     * declared below the constructor. The concurrent queue lets input callbacks add events while
     * processEvents drains it.
     */
    private final ConcurrentLinkedQueue<TouchEvent> eventQueue = new ConcurrentLinkedQueue<>();


    /**
     * On a change, calls onPress on the outgoing screen, then onStart, onCancel and onReset on the
     * incoming one. onRelease runs on the current screen on every call, whether or not the screen
     * changed.
     */
    void switchScreen() {

        TouchHandler next = nextScreen;
        if (currentScreen != next) {
            currentScreen.onPress();
            currentScreen = next;
            currentScreen.onStart();
            next.onCancel();
            next.onReset();
        }
        currentScreen.onRelease();
    }

    public void onClick(float x, float y) {
        // Dividing by the screen size gives a value in 0..1, so x = 540 on a 1080-wide screen
        // becomes 0.5.
        float nx = x / view.getScreenWidth();
        float ny = y / view.getScreenHeight();
        eventQueue.add(new TouchEvent(this, TouchAction.Click, nx, ny));
    }

    public void onDeselectAll() {
        // This event carries no position, so it holds 0, 0.
        eventQueue.add(new TouchEvent(this, TouchAction.DeselectAll, 0, 0));
    }


    public void onMove(float x, float y) {
        float nx = x / view.getScreenWidth();
        float ny = y / view.getScreenHeight();
        eventQueue.add(new TouchEvent(this, TouchAction.Move, nx, ny));
    }

    void render() {
        currentScreen.onStart();
    }

    public void onSelect(float x, float y) {
        float nx = x / view.getScreenWidth();
        float ny = y / view.getScreenHeight();

        eventQueue.add(new TouchEvent(this, TouchAction.Select, nx, ny));
    }


    public void setNextScreen(TouchHandler nextScreen) {
        this.nextScreen = nextScreen;
    }

    /**
     * Each event has its own try, so a failing dispatch is logged and the loop keeps draining.
     * Events go to whichever screen is current when they are drained, not when they were queued.
     */
    void processEvents() {
        while (!eventQueue.isEmpty()) {
            try {
                TouchEvent event = eventQueue.poll();
                if (event != null)
                    currentScreen.dispatch(event);
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logException(e);
            }
        }
    }


}
