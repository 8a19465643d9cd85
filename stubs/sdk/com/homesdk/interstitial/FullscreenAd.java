// Stand-in for the in-house fullscreen ad (see standin.StandIn): it is fetched once a listener is
// set, and the listener hears later whether it arrived.
package com.homesdk.interstitial;

import android.content.Context;

import standin.StandIn;

public final class FullscreenAd {
    public static final int ADTYPE_MOREAPP = 1;
    private final Context context;
    private final String publisher;

    public FullscreenAd(Context context, String publisher, int adType) {
        this.context = context;
        this.publisher = publisher;
    }

    public void setInterstitialListener(final InterstitialAdListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (StandIn.serves(context, "homesdk")) {
                    listener.onInterstitialAdReceiving(FullscreenAd.this);
                } else {
                    StandIn.log("HomeSdk", "no fullscreen ad for " + publisher);
                    listener.onFailToReceiveInHouseInterstitial();
                }
            }
        });
    }

    public void showInterstitialAd() {
        StandIn.log("HomeSdk", "fullscreen ad shown for " + publisher);
    }
}
