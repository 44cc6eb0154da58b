// Stand-in for the mediation SDK's video adapter base.
package com.appodeal.ads.unified;

public abstract class UnifiedVideo<NetworkRequestParams> extends UnifiedFullscreenAd<UnifiedAdParams, UnifiedVideoCallback, NetworkRequestParams> {
}
