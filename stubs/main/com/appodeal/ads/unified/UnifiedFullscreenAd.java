// Stand-in for the mediation SDK's base of full-screen ads.
package com.appodeal.ads.unified;

import android.app.Activity;

public abstract class UnifiedFullscreenAd<UnifiedAdParamsType extends UnifiedAdParams, UnifiedAdCallbackType extends UnifiedFullscreenAdCallback, NetworkRequestParams> extends UnifiedAd<UnifiedAdParamsType, UnifiedAdCallbackType, NetworkRequestParams> {
    public abstract void show(Activity activity, UnifiedAdCallbackType callback);
}
