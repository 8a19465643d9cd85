// Stand-in for the Chartboost SDK (see standin.StandIn): caches an interstitial per location when
// it serves, shows a cached one and reports it dismissed at once.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;

import standin.StandIn;

public final class Chartboost {
    private static final HashSet<String> cached = new HashSet<String>();
    private static Activity activity;
    private static ChartboostDelegate delegate = new ChartboostDelegate();

    private Chartboost() {
    }

    public static void startWithAppId(Activity host, String appId, String appSignature) {
        activity = host;
        cached.clear();
        StandIn.log("Chartboost", "started");
    }

    /**
     * The level is ignored here; the real SDK changes how much it logs.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        if (!delegate.shouldRequestInterstitial(location)) {
            return;
        }
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (StandIn.serves(activity, "chartboost")) {
                    // A successful cache calls nothing on the delegate here, unlike the real SDK,
                    // which reports it through didCacheInterstitial; only a failure is reported.
                    cached.add(location);
                    StandIn.log("Chartboost", "cached " + location);
                } else {
                    StandIn.log("Chartboost", "no interstitial for " + location);
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (cached.contains(location) && delegate.shouldDisplayInterstitial(location)) {
            cached.remove(location);
            StandIn.log("Chartboost", "interstitial shown at " + location);
            delegate.didDismissInterstitial(location);
        }
    }

    /**
     * This is always false here; the real SDK returns true when the back press closed a showing
     * impression.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity host) {
        StandIn.log("Chartboost", "onCreate");
    }

    public static void onStart(Activity host) {
        StandIn.log("Chartboost", "onStart");
    }

    public static void onResume(Activity host) {
        StandIn.log("Chartboost", "onResume");
    }

    public static void onPause(Activity host) {
        StandIn.log("Chartboost", "onPause");
    }

    public static void onStop(Activity host) {
        StandIn.log("Chartboost", "onStop");
    }

    public static void onDestroy(Activity host) {
        StandIn.log("Chartboost", "onDestroy");
    }
}
