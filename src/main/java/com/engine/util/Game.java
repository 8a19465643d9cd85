package com.engine.util;

import com.google.android.gms.ads.InterstitialAd;

/**
 * What holds the game's main interstitial, so that others can ask whether it is ready.
 */
public interface Game {
    InterstitialAd getInterstitial();
}
