// Stand-in for the mediation SDK's native adapter base.
package com.appodeal.ads.unified;

public abstract class UnifiedNative<NetworkRequestParams> extends UnifiedAd<UnifiedAdParams, UnifiedAdCallback, NetworkRequestParams> {
}
