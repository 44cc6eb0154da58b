/*
 * Relays Unity Ads events for one placement to a UnifiedVideoCallback, with the same guards as the
 * rewarded listener. The loaded and shown flags are set once and never cleared. They suppress
 * duplicate load and start events, drop show failures that come before a load, and drop finish or
 * click events that come before a start.
 */
package com.appodeal.ads.adapters.unityads.video;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.unityads.UnityAdsListener;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.unity3d.ads.UnityAds;

/**
 * Forwards Unity Ads events for one placement to the video callback.
 */
final class UnityVideoListener extends UnityAdsListener {
    private UnifiedVideoCallback callback;
    boolean shown;
    boolean loaded;

    UnityVideoListener(String placementId, UnifiedVideoCallback callback) {
        super(placementId);
        this.callback = callback;
    }

    @Override
    public void notifyLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        callback.onAdLoaded();
    }

    @Override
    public void notifyLoadFailed(LoadingError loadingError) {
        if (loadingError != null) {
            callback.printError(loadingError.toString(), loadingError.getCode());
        }
        callback.onAdLoadFailed(loadingError);
    }

    @Override
    public void notifyShowFailed() {
        // A show failure reported before any successful load is ignored, so onAdShowFailed cannot
        // come before onAdLoaded.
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
        // The base handler runs before the guard, so it sees every finish, even one this listener
        // ignores.
        super.onUnityAdsFinish(placementId, result);
        if (!shown) {
            return;
        }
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
