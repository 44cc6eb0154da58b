// Stand-in for the mediation SDK's interstitial parameters.
package com.appodeal.ads.unified;

public interface UnifiedInterstitialParams extends UnifiedFullscreenAdParams {
}
