// Stand-in for the mediation core's video callback.
package com.appodeal.ads.unified;

public class UnifiedVideoCallback extends UnifiedFullscreenAdCallback {
}
