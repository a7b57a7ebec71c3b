// Stand-in for the Chartboost ads SDK's static Chartboost class (not rebuilt): caching and
// showing an interstitial only report through the delegate; lifecycle calls and consent record.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

public final class Chartboost {
    public enum CBPIDataUseConsent { YES_BEHAVIORAL, NO_BEHAVIORAL }

    static ChartboostDelegate delegate;
    public static CBPIDataUseConsent consent;
    public static String appId;
    public static String lastLifecycleCall;
    public static boolean hideSystemUI;

    private Chartboost() {}

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent value) {
        consent = value;
    }

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
    }

    public static void setShouldHideSystemUI(boolean hide) {
        hideSystemUI = hide;
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void onCreate(Activity activity) { lastLifecycleCall = "create"; }

    public static void onStart(Activity activity) { lastLifecycleCall = "start"; }

    public static void onResume(Activity activity) { lastLifecycleCall = "resume"; }

    public static void onPause(Activity activity) { lastLifecycleCall = "pause"; }

    public static void onStop(Activity activity) { lastLifecycleCall = "stop"; }

    public static void onDestroy(Activity activity) { lastLifecycleCall = "destroy"; }

    public static void cacheInterstitial(String location) {
        if (delegate != null && delegate.shouldRequestInterstitial(location))
            delegate.didCacheInterstitial(location);
    }

    public static void showInterstitial(String location) {
        if (delegate == null || !delegate.shouldDisplayInterstitial(location))
            return;
        delegate.didDisplayInterstitial(location);
        delegate.didCloseInterstitial(location);
        delegate.didDismissInterstitial(location);
    }
}
