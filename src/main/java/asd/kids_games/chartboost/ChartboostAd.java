/*
 * Adapts the Chartboost SDK to the AdNetwork contract for one interstitial at the "Default"
 * location. initialize sets data-use consent, starts the SDK and registers a ChartboostAdListener
 * as its delegate. load then submits a ChartboostLoadTask to the game's thread pool, which clears
 * ready and asks the SDK to cache. The listener sets ready and cancels loadTask once the
 * interstitial is cached, and show displays the ad only while ready is true. The lifecycle
 * overrides pass App.getGame() to the matching SDK hook.
 */
package asd.kids_games.chartboost;

import app.render.App;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import app.render.AdNetwork;
import app.render.AppLog;

import java.util.concurrent.Future;

class ChartboostAd extends AdNetwork {
    /**
     * Kept so the listener can cancel it when caching succeeds or fails.
     */
    Future loadTask;
    String tag = "ChartBoostAds";

    String appId;
    String appSignature;
    /**
     * Created in the constructor but handed to the SDK only in initialize.
     */
    ChartboostDelegate delegate;

    ChartboostAd(String app_id, String app_signature) {
        super(3);
        appId = app_id;
        appSignature = app_signature;
        name = "CHARTBOOST";
        delegate = new ChartboostAdListener(this);
    }

    @Override
    public Future load() {
        loadTask = App.getGame().threadPool.submit(new ChartboostLoadTask(this));
        return loadTask;
    }

    @Override
    public void initialize() {
        try {
            AppLog.logInfo(tag, name + " -  start initialize(). isPersonalized= " + personalized);
            // Consent is set before startWithAppId, so the SDK starts with the current choice.
            if (personalized)
                Chartboost.setPIDataUseConsent(App.getGame(), Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
            else
                Chartboost.setPIDataUseConsent(App.getGame(), Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
            AppLog.logInfo(tag, name + " -  Chartboost.setPIDataUseConsent");
            Chartboost.startWithAppId(App.getGame(), appId, appSignature);
            AppLog.logInfo(tag, name + " -  Chartboost.startWithAppId");
            Chartboost.setShouldHideSystemUI(false);
            Chartboost.setDelegate(delegate);
            Chartboost.onCreate(App.getGame());
            AppLog.logInfo(tag, name + " end initialize()");
        }catch (Exception | Error e){
            App.getGame().getErrorLogger().logException(e);
            AppLog.logInfo(tag, name + " - initialize Error");
        }
    }

    @Override
    public void destroy() {
        Chartboost.onDestroy(App.getGame());
    }

    @Override
    public void pause() {
        Chartboost.onPause(App.getGame());
    }

    @Override
    public void resume() {
        Chartboost.onResume(App.getGame());
    }

    @Override
    public void start() {
        Chartboost.onStart(App.getGame());
    }

    @Override
    public void stop() {
        Chartboost.onStop(App.getGame());

    }

    @Override
    public void setPersonalized(boolean value) {
        if (value)
            Chartboost.setPIDataUseConsent(App.getGame(), Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
        else
            Chartboost.setPIDataUseConsent(App.getGame(), Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
    }

    @Override
    public boolean show() {
        if (ready) {
            // Uses the same location string that ChartboostLoadTask caches.
            Chartboost.showInterstitial("Default");
            return true;
        } else {
            AppLog.logInfo(tag, name + " - not ready! cant show");
            return false;
        }
    }
}
