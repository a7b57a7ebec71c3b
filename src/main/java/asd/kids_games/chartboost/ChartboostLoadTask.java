/*
 * Issues one cache request for the "Default" interstitial on a pool thread, returning true if the
 * request was made and false if it threw.
 */
package asd.kids_games.chartboost;

import app.render.App;

import com.chartboost.sdk.Chartboost;

import app.render.AppLog;

import java.util.concurrent.Callable;

class ChartboostLoadTask implements Callable {
    final ChartboostAd owner;

    ChartboostLoadTask(ChartboostAd ad) {
        owner = ad;
    }

    @Override
    public Object call() {
        try {
            AppLog.logInfo(owner.tag, owner.name + " -  start load() isPersonizedLoaded=" + owner.personalized);
            // Cleared first so show refuses until the listener reports a cached ad.
            owner.ready = false;
            Chartboost.cacheInterstitial("Default");
        } catch (Throwable e) {
            App.getGame().getErrorLogger().logExceptionIn(e, "load Chartboost error");
            return false;
        }
        return true;
    }
}
