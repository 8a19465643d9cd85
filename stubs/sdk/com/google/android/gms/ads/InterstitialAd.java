// Stand-in for an AdMob interstitial (see standin.StandIn): a load answers later, loaded when it
// serves; showing it uses it up.
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

public final class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                loaded = StandIn.serves(context, "admob");
                StandIn.log("AdMob", "interstitial " + (loaded ? "loaded" : "failed to load"));
                if (listener != null && loaded) {
                    listener.onAdLoaded();
                } else if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Showing only clears the loaded flag here: no ad appears, and the listener hears nothing of
     * it opening or closing, as it would from AdMob.
     */
    public void show() {
        if (this.loaded) {
            this.loaded = false;
            StandIn.log("AdMob", "interstitial shown");
        }
    }
}
