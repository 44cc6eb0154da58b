// Stand-in for the mediation SDK's rewarded adapter base.
package com.appodeal.ads.unified;

public abstract class UnifiedRewarded<NetworkRequestParams> extends UnifiedFullscreenAd<UnifiedAdParams, UnifiedRewardedCallback, NetworkRequestParams> {
}
