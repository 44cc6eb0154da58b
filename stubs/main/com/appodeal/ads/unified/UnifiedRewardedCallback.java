// Stand-in for the mediation core's rewarded callback.
package com.appodeal.ads.unified;

public class UnifiedRewardedCallback extends UnifiedFullscreenAdCallback {
}
