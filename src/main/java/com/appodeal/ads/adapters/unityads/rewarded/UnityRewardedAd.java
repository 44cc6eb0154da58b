/*
 * Connects one Unity Ads placement to the unified rewarded-ad contract. load stores the placement
 * parameters and registers a UnityRewardedListener with UnityadsNetwork, keyed by this adapter, so
 * that load, show and click events reach the rewarded callback. show needs a prior load and a
 * ready placement, and onDestroy removes the registration.
 */
package com.appodeal.ads.adapters.unityads.rewarded;

import android.app.Activity;

import com.appodeal.ads.adapters.unityads.UnityadsAdapterCallbacks;
import com.appodeal.ads.adapters.unityads.UnityadsNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.unity3d.ads.UnityAds;

public final class UnityRewardedAd extends UnifiedRewarded implements UnityadsAdapterCallbacks {

    /**
     * Null until load runs; show reads it to pick the placement.
     */
    private UnityadsNetwork.UnityadsParams params;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adTypeParams, UnifiedAdCallback adCallback) throws Exception {
        UnityadsNetwork.UnityadsParams unityadsParams = (UnityadsNetwork.UnityadsParams) adTypeParams;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        this.params = unityadsParams;

        // The callback is not called here; load results arrive only through the registered
        // listener.
        UnityadsNetwork.addListener(this, new UnityRewardedListener(unityadsParams.placementId, callback));
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;

        // If the parameters are missing or the placement is not ready, show fails at once: the
        // failure goes to UnityadsNetwork and the callback, and playback never starts.
        if (params == null || !UnityAds.isReady(params.placementId)) {
            UnityadsNetwork.reportShowFailed(activity, 1);
            rewardedCallback.onAdShowFailed();
            return;
        }

        UnityadsNetwork.prepareShow(activity);
        UnityAds.show(activity, params.placementId);
    }

    @Override
    public String getZoneName() {
        return "rewardedVideoZone";
    }

    @Override
    public void onDestroy() {
        UnityadsNetwork.removeListener(this);
    }
}
