/*
 * Loads an MRAID rewarded ad and differs from the other MRAID formats only in how it builds its
 * params. It starts from the network config and sets a close time read from the config's JSON.
 * requestMraid then has S2SAdTask fetch the payload, feeding the task's params into the inherited
 * loadMraid on success or reporting the error to the rewarded callback on failure. The params and
 * callback must be rewarded types, or the casts throw.
 */
package com.appodeal.ads.adapters.mraid.rewarded;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.mraid.MraidNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidRewarded;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class MraidRewarded extends UnifiedMraidRewarded<MraidNetwork.MraidNetworkConfig> {

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(Activity activity,
                                                       UnifiedAdParams adParams,
                                                       MraidNetwork.MraidNetworkConfig config,
                                                       UnifiedAdCallback callback) {
        // optInt falls back to 30 when the key is missing or not numeric. For example,
        // {"close_time": 15} yields 15 and {} yields 30.
        int closeTime = config.json.optInt("close_time", 30);
        // The builder is seeded from the config, so every other config value carries over and only
        // the close time is overridden.
        return new UnifiedMraidNetworkParams.Builder(config)
                        .setCloseTime(closeTime)
                        .build();
    }

    @Override
    public void requestMraid(Context context,
                             UnifiedAdParams adParams,
                             UnifiedMraidNetworkParams networkParams,
                             UnifiedAdCallback callback,
                             String payload) {

        UnifiedRewardedParams rewardedParams = (UnifiedRewardedParams) adParams;
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;
        S2SAdTask.requestMraid(context, payload, networkParams, rewardedCallback, new S2SAdTask.Callback<UnifiedMraidNetworkParams>() {
            @Override
            public void onSuccess(Context context, UnifiedMraidNetworkParams networkParams) {
                // This uses the task's params, which shadow the outer networkParams argument.
                loadMraid(context, rewardedParams, networkParams, rewardedCallback);
            }

            @Override
            public void onFail(LoadingError error) {
                rewardedCallback.onAdLoadFailed(error);
            }
        });
    }
}
