/*
 * Loads an MRAID interstitial in two stages: obtainMraidParams hands back the network config
 * unchanged as the params, and requestMraid passes the payload and those params to S2SAdTask. When
 * the task succeeds, the inherited loadMraid runs with the params the task returns. When it fails,
 * the error goes straight to the callback as a load failure. The general params and callback are
 * cast to their interstitial forms, so passing any other kind throws ClassCastException.
 */
package com.appodeal.ads.adapters.mraid.interstitial;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.mraid.MraidNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidInterstitial;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class MraidInterstitial extends UnifiedMraidInterstitial<MraidNetwork.MraidNetworkConfig> {

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(Activity activity,
                                                       UnifiedAdParams adParams,
                                                       MraidNetwork.MraidNetworkConfig config,
                                                       UnifiedAdCallback callback) {
        // The config is itself a UnifiedMraidNetworkParams, so no interstitial-specific values are
        // added here.
        return config;
    }

    @Override
    public void requestMraid(Context context,
                             UnifiedAdParams adParams,
                             UnifiedMraidNetworkParams networkParams,
                             UnifiedAdCallback callback,
                             String payload) {
        UnifiedInterstitialParams interstitialParams = (UnifiedInterstitialParams) adParams;
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback) callback;
        S2SAdTask.requestMraid(context, payload, networkParams, interstitialCallback, new S2SAdTask.Callback<UnifiedMraidNetworkParams>() {
            @Override
            public void onSuccess(Context context, UnifiedMraidNetworkParams networkParams) {
                // This loads the params the task delivers, which shadow the method argument of the
                // same name, so they are not necessarily the ones given to requestMraid.
                loadMraid(context, interstitialParams, networkParams, interstitialCallback);
            }

            @Override
            public void onFail(LoadingError error) {
                interstitialCallback.onAdLoadFailed(error);
            }
        });
    }
}
