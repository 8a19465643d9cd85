// Stand-in for Flurry's analytics agent: logs the sessions it is told of.
package com.flurry.android;

import android.content.Context;

import standin.StandIn;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        StandIn.log("Flurry", "init");
    }

    public static void onStartSession(Context context, String apiKey) {
        StandIn.log("Flurry", "session started");
    }

    public static void onEndSession(Context context) {
        StandIn.log("Flurry", "session ended");
    }
}
