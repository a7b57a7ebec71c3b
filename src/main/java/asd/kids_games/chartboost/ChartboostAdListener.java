package asd.kids_games.chartboost;

import app.render.App;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import app.render.AppLog;

/**
 * Receives Chartboost callbacks for one ChartboostAd. Only the interstitial cache, load-failure
 * and close callbacks change state; every other callback just logs.
 */
class ChartboostAdListener extends ChartboostDelegate {
    final ChartboostAd owner;

    ChartboostAdListener(ChartboostAd ad) {
        owner = ad;
    }

    /**
     * Called after an interstitial has been loaded from the Chartboost API
     * servers and cached locally.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didCacheInterstitial(final String location) {
        AppLog.logWarning(owner.name, "DID CACHE INTERSTITIAL '" + (location == null ? "null" : location));
        AppLog.logInfo(owner.tag, owner.name + " - loaded and ready");
        // show() checks this flag, so an interstitial can be shown only after this callback.
        owner.ready = true;
        // Ends the pending load Future. Cancelling a Future that has already completed has no
        // effect.
        owner.loadTask.cancel(true);
    }

    /**
     * Called after a rewarded video has been loaded from the Chartboost API
     * servers and cached locally.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didCacheRewardedVideo(final String location) {
        // Rewarded-video callbacks only log, because ChartboostAd requests and shows interstitials
        // only.
        AppLog.logWarning(owner.name, String.format("DID CACHE REWARDED VIDEO: '%s'", (location == null ? "null" : location)));
    }

    /**
     * Called after a user clicks on an interstitial.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didClickInterstitial(final String location) {
        AppLog.logWarning(owner.name, "DID CLICK INTERSTITIAL: " + (location == null ? "null" : location));
    }

    /**
     * Called after a user clicks on rewarded video.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didClickRewardedVideo(final String location) {
        AppLog.logWarning(owner.name, String.format("DID CLICK REWARDED VIDEO '%s'", (location == null ? "null" : location)));
    }

    /**
     * Called after an interstitial has been closed.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didCloseInterstitial(final String location) {
        AppLog.logWarning(owner.name, "DID CLOSE INTERSTITIAL: " + (location == null ? "null" : location));
        // Shows the current screen again after the ad closes, so the game view comes back to the
        // screen that was open before the ad.
        App.getGame().getGameView().renderer.interfaceRenderer.setNextScreen(App.getGame().getGameView().renderer.interfaceRenderer.currentScreen);
    }

    /**
     * Called after a rewarded video has been closed.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didCloseRewardedVideo(final String location) {
        AppLog.logWarning(owner.name, String.format("DID CLOSE REWARDED VIDEO '%s'", (location == null ? "null" : location)));
    }

    /**
     * Called after a rewarded has been viewed completely and user is eligible for reward.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didCompleteRewardedVideo(final String location, final int reward) {
        // The reward value is only logged here; nothing is granted.
        AppLog.logWarning(
                owner.name,
                String.format(
                        "DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
                        (location == null ? "null" : location),
                        reward));
    }

    /**
     * Called after an interstitial has been dismissed.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didDismissInterstitial(final String location) {
        AppLog.logWarning(owner.name, "DID DISMISS INTERSTITIAL: " + (location == null ? "null" : location));
    }

    /**
     * Called after a rewarded video has been dismissed.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didDismissRewardedVideo(final String location) {
        AppLog.logWarning(owner.name, String.format("DID DISMISS REWARDED VIDEO '%s'", (location == null ? "null" : location)));
    }

    /**
     * Called after an interstitial has been displayed on the screen.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didDisplayInterstitial(final String location) {
        AppLog.logWarning(owner.name, "DID DISPLAY INTERSTITIAL: " + (location == null ? "null" : location));
    }

    /**
     * Called after a rewarded video has been displayed on the screen.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didDisplayRewardedVideo(final String location) {
        AppLog.logWarning(owner.name, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
    }

    /**
     * Called when the impression fails to load.
     *
     * @param location The location for the Chartboost impression type.
     * @param error    The reason for the error defined
     *                 via a {@link CBError.CBImpressionError}.
     */
    @Override
    public void didFailToLoadInterstitial(
            final String location, final CBError.CBImpressionError error) {
        AppLog.logWarning(owner.name, "DID FAIL TO LOAD INTERSTITIAL Location=" +
                (location == null ? "null" : location) +
                " Error: " + error.name());
        // ready is not set here, so it stays false from the load task and show() keeps refusing
        // until a later load caches an ad.
        owner.loadTask.cancel(true);
    }

    /**
     * Called when the video fails to load.
     *
     * @param location The location for the Chartboost impression type.
     * @param error    The reason for the error defined
     *                 via a {@link CBError.CBImpressionError}.
     */
    @Override
    public void didFailToLoadRewardedVideo(
            final String location, final CBError.CBImpressionError error) {
        AppLog.logWarning(
                owner.name,
                String.format(
                        "DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                        (location == null ? "null" : location), error.name()));
    }

    /**
     * Called if there is an error in the click network call.
     *
     * @param location The location for the Chartboost impression type.
     * @param error    The reason for the error defined
     *                 via a {@link CBError.CBClickError}.
     */
    @Override
    public void didFailToRecordClick(
            final String location, final CBError.CBClickError error) {
        AppLog.logWarning(owner.name, "DID FAILED TO RECORD CLICK " + (location == null ? "null" : location)
                + ", error: " + error.name());
    }

    /**
     * This is used to control when an interstitial should be shown.
     *
     * @param location The location for the Chartboost impression type.
     * @return {@code true} if the add should be displayed. {@code false} otherwise
     */
    @Override
    public boolean shouldDisplayInterstitial(final String location) {
        AppLog.logWarning(owner.name, "SHOULD DISPLAY INTERSTITIAL '" + (location == null ? "null" : location));
        // Returning true lets the SDK display every interstitial, whatever the location.
        return true;
    }

    /**
     * This is used to control when a rewarded video should be shown.
     *
     * @param location The location for the Chartboost impression type.
     * @return {@code true} if the add should be displayed. {@code false} otherwise
     */
    @Override
    public boolean shouldDisplayRewardedVideo(final String location) {
        AppLog.logWarning(owner.name, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location == null ? "null" : location)));
        // Every rewarded video is allowed to display.
        return true;
    }

    /**
     * This is used to control when an interstitial should be requested.
     *
     * @param location The location for the Chartboost impression type.
     * @return {@code true} if the add should be requested. {@code false} otherwise
     */
    @Override
    public boolean shouldRequestInterstitial(final String location) {
        AppLog.logWarning(owner.name, "SHOULD REQUEST INTERSTITIAL '" + (location == null ? "null" : location));
        // Every interstitial request is allowed to go ahead.
        return true;
    }

    /**
     * Called before a video is displayed.
     */
    @Override
    public void willDisplayVideo(String location) {
        AppLog.logWarning(owner.name, String.format("WILL DISPLAY VIDEO '%s", location));
    }
}
