/*
 * Relays Unity Ads events for one placement to a UnifiedRewardedCallback. The loaded and shown
 * flags keep the callbacks in a valid order: loaded fires at most once, show failures pass only
 * after a load, and finish, close and click pass only after a start.
 */
package com.appodeal.ads.adapters.unityads.rewarded;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.unityads.UnityAdsListener;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.unity3d.ads.UnityAds;

/**
 * Forwards Unity Ads events for one placement to the rewarded callback.
 */
final class UnityRewardedListener extends UnityAdsListener {
    private UnifiedRewardedCallback callback;
    boolean shown;
    boolean loaded;

    UnityRewardedListener(String placementId, UnifiedRewardedCallback callback) {
        super(placementId);
        this.callback = callback;
    }

    @Override
    public void notifyLoaded() {
        // A repeated load notification is dropped, so onAdLoaded fires once per listener; the flag
        // is never cleared.
        if (loaded) {
            return;
        }
        loaded = true;
        callback.onAdLoaded();
    }

    @Override
    public void notifyLoadFailed(LoadingError loadingError) {
        // A null error skips logging but is still passed to onAdLoadFailed.
        if (loadingError != null) {
            callback.printError(loadingError.toString(), loadingError.getCode());
        }
        callback.onAdLoadFailed(loadingError);
    }

    @Override
    public void notifyShowFailed() {
        if (!loaded) {
            return;
        }
        callback.onAdShowFailed();
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        super.onUnityAdsStart(placementId);
        if (shown) {
            return;
        }
        shown = true;
        callback.onAdShown();
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        super.onUnityAdsFinish(placementId, result);
        if (!shown) {
            return;
        }
        // Only a COMPLETED finish reports the ad as finished; any other finish after a start, for
        // example SKIPPED, still closes the ad.
        if (result == UnityAds.FinishState.COMPLETED) {
            callback.onAdFinished();
        }
        callback.onAdClosed();
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        if (!shown) {
            return;
        }
        callback.onAdClicked();
    }
}
