// Stand-in for the Chartboost ads SDK's static Chartboost class (not rebuilt): caching and
// showing an interstitial only report through the delegate on the main thread, as the SDK does,
// the cache after a short wait in place of its download; the consent is recorded, the app id and
// the lifecycle calls are accepted.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Chartboost {
    public enum CBPIDataUseConsent { YES_BEHAVIORAL, NO_BEHAVIORAL }

    static ChartboostDelegate delegate;
    public static CBPIDataUseConsent consent;

    private Chartboost() {}

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent value) {
        consent = value;
    }

    public static void startWithAppId(Activity activity, String id, String signature) {
    }

    public static void setShouldHideSystemUI(boolean hide) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    /**
     * Always reports a cached ad after 300 ms when the delegate asks for one; the Chartboost SDK
     * can call didFailToLoadInterstitial instead, which this never does.
     */
    public static void cacheInterstitial(String location) {
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (delegate != null && delegate.shouldRequestInterstitial(location))
                    delegate.didCacheInterstitial(location);
            });
        }).start();
    }

    public static void showInterstitial(String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate == null || !delegate.shouldDisplayInterstitial(location))
                return;
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        });
    }
}
