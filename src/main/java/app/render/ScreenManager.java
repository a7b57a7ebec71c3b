package app.render;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("WeakerAccess")
public class ScreenManager {

    public GameRenderer view;

    public LoadingFragment rootScreen;
    public AdCountdownStage toolbar;
    public TouchHandler currentScreen;
    public TouchHandler nextScreen;
    public MenuFragment hud;
    public SettingsScreen settingsScreen;
    public TouchHandler mapScreen;
    public TouchHandler listScreen;
    public ExitScene drawer;
    public TouchHandler adScreen;
    public FeedbackScreen notifier;


    ScreenManager(GameRenderer engine) {
        view = engine;
        // Starts on the loading screen with next equal to current, so no switch happens until
        // setNextScreen is called.
        currentScreen = rootScreen = new LoadingFragment(this);
        nextScreen = rootScreen;
        hud = new MenuFragment(this);
        settingsScreen = new SettingsScreen(this);
        mapScreen = App.getGame().createMapScreen(this);
        listScreen = new PauseScreen(this);
        drawer = new ExitScene(this);
        notifier = new FeedbackScreen(this);
        toolbar = new AdCountdownStage(this);
        adScreen = App.getGame().createAdScreen(this);
        // The paint button is added to the hud only when createAdScreen returned a screen.
        if (adScreen != null) hud.addPaintButton();
        App.getGame().currentLevel = Math.min(Integer.MAX_VALUE, GameActivity.getLevelId());
    }

    /**
     * Touch callbacks queue events here and processEvents drains them, so screens handle input on
     * the thread that drains the queue.
     */
    private final ConcurrentLinkedQueue<TouchEvent> eventQueue = new ConcurrentLinkedQueue<>();


    /**
     * On a change the old screen gets onPress, then the new one gets onStart, onCancel and
     * onReset; onRelease runs on every call.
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
        // Coordinates are normalized by screen size before queueing, e.g. x 540 on a 1080 px width
        // becomes 0.5.
        float nx = x / view.getScreenWidth();
        float ny = y / view.getScreenHeight();
        eventQueue.add(new TouchEvent(this, TouchAction.Click, nx, ny));
    }

    public void onDeselectAll() {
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

    void processEvents() {
        while (!eventQueue.isEmpty()) {
            try {
                TouchEvent p = eventQueue.poll();
                // poll can still return null if the queue was drained between the isEmpty check
                // and the poll.
                if (p != null)
                    currentScreen.dispatch(p);
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logException(e);
            }
        }
    }


}
