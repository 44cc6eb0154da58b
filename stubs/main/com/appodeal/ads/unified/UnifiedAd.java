// Stand-in for the mediation SDK's adapter base: the core calls load, the hooks and onDestroy.
package com.appodeal.ads.unified;

import android.app.Activity;

import com.appodeal.ads.LoadingError;

public abstract class UnifiedAd<UnifiedAdParamsType extends UnifiedAdParams, UnifiedAdCallbackType extends UnifiedAdCallback, NetworkRequestParams> {
    public abstract void load(Activity activity, UnifiedAdParamsType adParams, NetworkRequestParams networkParams, UnifiedAdCallbackType callback) throws Exception;

    public abstract void onDestroy();

    public void onLoaded() {
    }

    public void onError(LoadingError error) {
    }

    public void onShow() {
    }

    public void onImpression() {
    }
}
