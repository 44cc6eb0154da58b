// Stand-in for the mediation SDK's banner adapter base.
package com.appodeal.ads.unified;

public abstract class UnifiedBanner<NetworkRequestParams> extends UnifiedViewAd<UnifiedAdCallback, NetworkRequestParams> {
}
