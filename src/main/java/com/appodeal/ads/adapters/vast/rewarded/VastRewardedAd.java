/*
 * Supplies a rewarded VAST ad through a server-to-server request. obtainVastParams hands the
 * framework the network parameters as received. performVastRequest asks S2SAdTask for the VAST
 * response at s2sUrl. On success, the returned parameters go to the inherited loadVast with the
 * rewarded params and callback; on failure, the error goes straight to onAdLoadFailed.
 */
package com.appodeal.ads.adapters.vast.rewarded;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.vast.VASTNetwork;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;
import com.appodeal.ads.unified.vast.UnifiedVastNetworkParams;
import com.appodeal.ads.unified.vast.UnifiedVastRewarded;

public final class VastRewardedAd extends UnifiedVastRewarded {

    @Override
    public UnifiedVastNetworkParams obtainVastParams(Activity activity, UnifiedFullscreenAdParams adParams, Object adTypeParams, UnifiedFullscreenAdCallback callback) {
        // This is only a cast: an argument that is not a VastNetworkParams throws
        // ClassCastException, and null passes through unchanged.
        return (VASTNetwork.VastNetworkParams) adTypeParams;
    }

    @Override
    public void performVastRequest(final Context context, final UnifiedFullscreenAdParams adParams, UnifiedVastNetworkParams vastParams, UnifiedFullscreenAdCallback callback, String s2sUrl) {
        // The casts are made up front and held in final locals so the anonymous callback below can
        // use them after the request completes.
        final UnifiedRewardedParams rewardedParams = (UnifiedRewardedParams) adParams;
        final UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;

        S2SAdTask.requestVast(context, s2sUrl, vastParams, rewardedCallback, new S2SAdTask.Callback() {
            @Override
            public void onSuccess(Context context, Object networkParams) {
                loadVast(context, rewardedParams, (UnifiedVastNetworkParams) networkParams, rewardedCallback);
            }

            @Override
            public void onFail(LoadingError loadingError) {
                rewardedCallback.onAdLoadFailed(loadingError);
            }
        });
    }
}
