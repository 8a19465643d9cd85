// Stand-in for MobileCore's callback: how a shown interstitial ended.
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
        INTERSTITIAL_CLOSED, INTERSTITIAL_SHOW_ERROR, INTERSTITIAL_NOT_READY
    }

    void onConfirmation(TYPE type);
}
