// Stand-in for the Chartboost SDK's load errors.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        /**
         * Only NO_AD_FOUND here; the SDK defines many more impression errors.
         */
        NO_AD_FOUND
    }
}
