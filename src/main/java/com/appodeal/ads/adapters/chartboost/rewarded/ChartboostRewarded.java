/*
 * Adapts Chartboost rewarded video, using the "RewardedVideo" location, to the unified rewarded
 * contract. load keeps the callback and registers it with the shared ChartboostNetwork instance.
 * It then reports a load at once if a video is already cached, or otherwise requests caching. show
 * plays only a cached video and otherwise reports a show failure; onDestroy unregisters the
 * callback stored by load.
 */
package com.appodeal.ads.adapters.chartboost.rewarded;

import android.app.Activity;

import com.appodeal.ads.adapters.chartboost.ChartboostNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.chartboost.sdk.Chartboost;

public final class ChartboostRewarded extends UnifiedRewarded {
    private UnifiedRewardedCallback rewardedCallback;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        rewardedCallback = (UnifiedRewardedCallback) callback;
        ChartboostNetwork.getInstance().addCallback(rewardedCallback);
        if (Chartboost.hasRewardedVideo("RewardedVideo")) {
            rewardedCallback.onAdLoaded();
        } else {
            // Load reports no result on this path; the cache request is only started.
            Chartboost.cacheRewardedVideo("RewardedVideo");
        }
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;
        if (Chartboost.hasRewardedVideo("RewardedVideo")) {
            Chartboost.showRewardedVideo("RewardedVideo");
        } else {
            rewardedCallback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        ChartboostNetwork.getInstance().removeCallback(rewardedCallback);
    }
}
