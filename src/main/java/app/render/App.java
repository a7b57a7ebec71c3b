/*
 * Application subclass that keeps the application Context, captured in onCreate, and the current
 * GameActivity in static fields for global access. The getters return null until these are set.
 */
package app.render;

import android.app.Application;
import android.content.Context;

public abstract class App extends Application {
    private static GameActivity game;
    private static Context appContext;
    /**
     * Read by AdController.show, which refuses to show ads while this is true.
     */
    static boolean vrMode;
    public static Context getAppContext(){
        return  appContext;
    }
    public static GameActivity getGame() {
        return game;
    }

    static void setGame(GameActivity game) {
        App.game = game;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
