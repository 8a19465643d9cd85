package com.engine.core;

/**
 * Ads and messages that the platform shows for the game.
 */
public interface PlatformBridge {
    void start();

    boolean showInterstitial();

    void showBanner();

    void showToast(String message);

    void showVideoAd(boolean show, String location);

    void showFullscreenAd(int index);

    void showPromo();

    /**
     * This only makes the request. Whether the app then exits is up to the implementation.
     */
    void showExitDialog();
}
