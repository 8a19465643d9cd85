// Stand-in for the in-house ad SDK's fullscreen listener.
package com.homesdk.interstitial;

public interface InterstitialAdListener {
    void onInterstitialAdReceiving(FullscreenAd ad);

    void onFailToReceiveInHouseInterstitial();
}
