// Stand-in for the mediation SDK's mrec adapter base.
package com.appodeal.ads.unified;

public abstract class UnifiedMrec<NetworkRequestParams> extends UnifiedViewAd<UnifiedAdCallback, NetworkRequestParams> {
}
