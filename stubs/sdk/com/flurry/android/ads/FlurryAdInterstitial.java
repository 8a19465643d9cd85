// Stand-in for a Flurry interstitial (see standin.StandIn): a fetch answers later, ready when it
// serves; displaying it reports it shown and closed.
package com.flurry.android.ads;

import android.content.Context;

import standin.StandIn;

public final class FlurryAdInterstitial {
    private final Context context;
    private final String adSpace;
    private FlurryAdInterstitialListener listener;
    private boolean ready;

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.context = context;
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                ready = StandIn.serves(context, "flurry");
                StandIn.log("Flurry", (ready ? "fetched " : "nothing fetched for ") + adSpace);
                if (ready) {
                    listener.onFetched(FlurryAdInterstitial.this);
                } else {
                    // The error code is always 1 here, whatever went wrong.
                    listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, 1);
                }
            }
        });
    }

    public boolean isReady() {
        return this.ready;
    }

    public void displayAd() {
        this.ready = false;
        StandIn.log("Flurry", "interstitial shown");
        this.listener.onDisplay(this);
        // The ad closes right after it is displayed, without waiting for the player, and
        // onRendered, onClicked and the other callbacks never fire.
        this.listener.onClose(this);
    }
}
