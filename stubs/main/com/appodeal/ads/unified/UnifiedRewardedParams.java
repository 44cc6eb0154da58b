// Stand-in for the mediation SDK's rewarded parameters.
package com.appodeal.ads.unified;

public interface UnifiedRewardedParams extends UnifiedFullscreenAdParams {
}
