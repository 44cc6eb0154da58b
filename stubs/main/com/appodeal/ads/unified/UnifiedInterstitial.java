// Stand-in for the mediation SDK's interstitial adapter base.
package com.appodeal.ads.unified;

public abstract class UnifiedInterstitial<NetworkRequestParams> extends UnifiedFullscreenAd<UnifiedAdParams, UnifiedInterstitialCallback, NetworkRequestParams> {
}
