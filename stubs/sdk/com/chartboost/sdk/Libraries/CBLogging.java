// Stand-in for the Chartboost SDK's log levels.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    public enum Level {
        /**
         * Only ALL exists here; the SDK's Level has more values.
         */
        ALL
    }
}
