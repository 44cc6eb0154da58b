// Stand-in for the mediation core's interstitial callback.
package com.appodeal.ads.unified;

public class UnifiedInterstitialCallback extends UnifiedFullscreenAdCallback {
}
