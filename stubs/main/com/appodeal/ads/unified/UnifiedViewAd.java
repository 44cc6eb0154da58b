// Stand-in for the mediation SDK's base of ads shown in a view.
package com.appodeal.ads.unified;

public abstract class UnifiedViewAd<UnifiedAdCallbackType extends UnifiedAdCallback, NetworkRequestParams> extends UnifiedAd<UnifiedAdParams, UnifiedAdCallbackType, NetworkRequestParams> {
}
