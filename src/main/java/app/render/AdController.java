/*
 * Coordinates a set of ad networks and one promoted-app entry. Lifecycle calls are forwarded to
 * every network in adNetworks, and each call is wrapped so that a Throwable from one network is
 * logged and the others still receive the call. load submits at most one AdLoadTask to the game's
 * thread pool, using loadTask as the guard. show decides whether an ad may appear, based on VR
 * mode, the time since lastShownTime and whether a listed network is ready, and only then posts
 * AdShowTask to the UI thread.
 */
package app.render;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class AdController {
    /**
     * The AdPromo constructor also stores itself into this field, so promo is set before this
     * initializer assigns it.
     */
    AdPromo promo = new AdPromo(this);
    /**
     * Network ids checked by canShow, in list order; an id with no entry in adNetworks yields null
     * and is skipped.
     */
    List<Integer> adIds = new ArrayList<>();
    SparseArray<AdNetwork> adNetworks = new SparseArray<>();
    /**
     * Non-null while a submitted load is held; load and setEnabled both refuse to submit another
     * while it is set.
     */
    Future loadTask;
    /**
     * Wall-clock milliseconds compared against getAdInterval by canShow and show.
     */
    long lastShownTime;

    AdController() {
    }

    boolean canShow() {
        // No ad within getAdInterval of the last show. lastShownTime starts at 0, so the first
        // check passes.
        if (System.currentTimeMillis() - lastShownTime < App.getGame().getAdInterval()) {
            AppLog.logInfo("AD Control", "AD delay time.");
            return false;
        }

        // Becomes true if at least one listed id maps to a network whose ready flag is set; with
        // an empty adIds it stays false.
        boolean result = false;
        for (int i = 0; i < adIds.size(); i++) {
            AdNetwork network = adNetworks.get(adIds.get(i));
            if (network == null || !network.ready) {
                continue;
            }
            result = true;
        }
        return result;
    }

    /**
     * Repeated calls while loadTask is set only log a warning, so only one AdLoadTask is queued at
     * a time.
     */
    public void load() {
        if (loadTask != null) {
            AppLog.logWarning("AD Control", "ads load in progress. skip load");
            return;
        }
        loadTask = App.getGame().threadPool.submit(new AdLoadTask(this));
    }

    void create() {
        for (int i = 0; i < adNetworks.size(); i++) {
            AdNetwork network = adNetworks.valueAt(i);
            // Catching Throwable here keeps one failing network from stopping the loop; the same
            // pattern is used by every lifecycle method below.
            try {
                AppLog.logInfo("AD Control", "onCreate " + network.name);
                network.initialize();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "AD Control");
            }
        }
    }

    void destroy() {
        for (int i = 0; i < adNetworks.size(); i++) {
            AdNetwork network = adNetworks.valueAt(i);
            try {
                AppLog.logInfo("AD Control", "onDestroy " + network.name);
                network.destroy();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "AD Control");
            }
        }
    }

    void pause() {
        for (int i = 0; i < adNetworks.size(); i++) {
            AdNetwork network = adNetworks.valueAt(i);
            try {
                AppLog.logInfo("AD Control", "onPause " + network.name);
                network.pause();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "AD Control");
            }
        }
    }

    void resume() {
        for (int i = 0; i < adNetworks.size(); i++) {
            AdNetwork network = adNetworks.valueAt(i);
            try {
                AppLog.logInfo("AD Control", "onResume " + network.name);
                network.resume();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "AD Control");
            }
        }
    }

    void start() {
        for (int i = 0; i < adNetworks.size(); i++) {
            AdNetwork network = adNetworks.valueAt(i);
            try {
                AppLog.logInfo("AD Control", "onStart " + network.name);
                network.start();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "AD Control");
            }
        }
    }

    void stop() {
        for (int i = 0; i < adNetworks.size(); i++) {
            AdNetwork network = adNetworks.valueAt(i);
            try {
                AppLog.logInfo("AD Control", "onStop " + network.name);
                network.stop();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "AD Control");
            }
        }
    }

    /**
     * Unlike the lifecycle methods, this loop has no try, so an exception from setPersonalized
     * propagates and the load below is not reached.
     */
    void setEnabled(boolean enabled) {
        for (int i = 0; i < adNetworks.size(); i++) {
            AdNetwork network = adNetworks.valueAt(i);
            network.setPersonalized(enabled);
        }
        if (loadTask == null) {
            load();
        }
    }

    void show() {
        AppLog.logInfo("AD Control", "showAD");
        // The checks run in order: VR mode, then the interval, then canShow. canShow repeats the
        // interval check and adds the readiness test.
        if (App.vrMode) {
            AppLog.logInfo("AD Control", "Cant show ads in VR mode!");
            return;
        }
        if (System.currentTimeMillis() - lastShownTime < App.getGame().getAdInterval()) {
            AppLog.logInfo("AD Control", "AD delay time.");
            return;
        }

        if (!canShow()) {
            AppLog.logInfo("AD Control", "canShowInterstitialAd==false");
            return;
        }
        App.getGame().runOnUiThread(new AdShowTask(this));
    }
}
