// Stand-in for AppLovin's load error codes.
package com.applovin.sdk;

public final class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
    public static final int NO_NETWORK = -103;
}
