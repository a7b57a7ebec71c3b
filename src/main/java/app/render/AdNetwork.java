/*
 * Base for one ad network. The constructor adds the instance to the game's AdController map under
 * its id. Subclasses implement load, which returns a Future for the load work, and show, which
 * returns a boolean. The lifecycle hooks do nothing by default, so a subclass overrides only the
 * ones it needs.
 */
package app.render;

import java.util.concurrent.Future;

/**
 * One ad network, keyed by its id in AdController.adNetworks. Subclasses load and show its ads.
 */
public abstract class AdNetwork {
    public String name;
    /**
     * Volatile, so a value written on a loading thread is seen by the thread that reads it.
     */
    public volatile boolean ready;
    public boolean personalized;
    int loadCount;

    /**
     * A new unit registers itself on the activity's AdController under its id.
     */
    protected AdNetwork(int id) {
        App.getGame().getAdController().adNetworks.put(id, this);
    }

    public abstract Future load();

    public abstract boolean show();

    public void initialize() {
    }

    public void setPersonalized(boolean value) {
        personalized = value;
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }
}
