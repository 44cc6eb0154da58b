/*
 * Connects one Unity Ads placement to the unified non-rewarded video contract, matching the
 * rewarded adapter except for the callback types and zone name. load keeps the parameters and
 * registers a UnityVideoListener with UnityadsNetwork under this adapter. show requires that load
 * ran and that the placement reports ready, and onDestroy unregisters the listener.
 */
package com.appodeal.ads.adapters.unityads.video;

import android.app.Activity;

import com.appodeal.ads.adapters.unityads.UnityadsAdapterCallbacks;
import com.appodeal.ads.adapters.unityads.UnityadsNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.unity3d.ads.UnityAds;

public final class UnityVideoAd extends UnifiedVideo implements UnityadsAdapterCallbacks {

    /**
     * Written only by load; a show before load sees null and fails.
     */
    private UnityadsNetwork.UnityadsParams params;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adTypeParams, UnifiedAdCallback adCallback) throws Exception {
        UnityadsNetwork.UnityadsParams unityadsParams = (UnityadsNetwork.UnityadsParams) adTypeParams;
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        this.params = unityadsParams;

        UnityadsNetwork.addListener(this, new UnityVideoListener(unityadsParams.placementId, callback));
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedVideoCallback videoCallback = (UnifiedVideoCallback) callback;

        // Both conditions are checked at show time; if either fails, the show failure is reported
        // and the method returns before prepareShow.
        if (params == null || !UnityAds.isReady(params.placementId)) {
            UnityadsNetwork.reportShowFailed(activity, 1);
            videoCallback.onAdShowFailed();
            return;
        }

        UnityadsNetwork.prepareShow(activity);
        UnityAds.show(activity, params.placementId);
    }

    @Override
    public String getZoneName() {
        return "defaultVideoAndPictureZone";
    }

    @Override
    public void onDestroy() {
        UnityadsNetwork.removeListener(this);
    }
}
