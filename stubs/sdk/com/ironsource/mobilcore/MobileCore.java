// Stand-in for the MobileCore SDK (see standin.StandIn): an interstitial is shown and closed when
// it serves, reported not ready otherwise, and a show error before init.
package com.ironsource.mobilcore;

import android.app.Activity;

import standin.StandIn;

/**
 * init ignores its key, log type and units and only sets a static flag; show displays no ad and
 * calls the callback at once.
 */
public final class MobileCore {
    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        ALL_UNITS
    }

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_EXIT
    }

    private static boolean initialised;

    private MobileCore() {
    }

    public static void init(Activity activity, String appKey, LOG_TYPE logType, AD_UNITS... units) {
        initialised = true;
        StandIn.log("MobileCore", "init");
    }

    public static void showInterstitial(Activity activity, CallbackResponse callback) {
        show(activity, "interstitial", callback);
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, CallbackResponse callback) {
        show(activity, "interstitial on " + trigger, callback);
    }

    private static void show(Activity activity, String what, CallbackResponse callback) {
        CallbackResponse.TYPE result = CallbackResponse.TYPE.INTERSTITIAL_SHOW_ERROR;
        if (initialised) {
            result = StandIn.serves(activity, "mobilecore") ? CallbackResponse.TYPE.INTERSTITIAL_CLOSED : CallbackResponse.TYPE.INTERSTITIAL_NOT_READY;
        }
        StandIn.log("MobileCore", what + ": " + result);
        if (callback != null) {
            callback.onConfirmation(result);
        }
    }
}
