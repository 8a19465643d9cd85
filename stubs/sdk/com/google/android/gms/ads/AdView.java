// Stand-in for an AdMob banner (see standin.StandIn): a grey box of the banner's size that logs
// its loads and lifecycle.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

public final class AdView extends View {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdSize(AdSize size) {
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    /**
     * Ignored here; AdMob throws from loadAd when no ad unit id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        StandIn.log("AdMob", "banner " + (StandIn.serves(getContext(), "admob") ? "loaded" : "not loaded"));
    }

    public void resume() {
        StandIn.log("AdMob", "banner resumed");
    }

    public void pause() {
        StandIn.log("AdMob", "banner paused");
    }

    public void destroy() {
        StandIn.log("AdMob", "banner destroyed");
    }
}
