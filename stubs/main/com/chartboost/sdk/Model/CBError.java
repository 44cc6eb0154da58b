// Stand-in for Chartboost's error types.
package com.chartboost.sdk.Model;

public final class CBError {
    /**
     * Only two of the real SDK's impression errors exist in this stub.
     */
    public enum CBImpressionError {
        INTERNET_UNAVAILABLE,
        SESSION_NOT_STARTED
    }
}
