/*
 * Base for one placement's listener. UnityadsNetwork picks listeners by the placementId fixed here
 * and calls the three abstract notify methods. The start, finish and click hooks do nothing unless
 * a subclass overrides them.
 */
package com.appodeal.ads.adapters.unityads;

import com.appodeal.ads.LoadingError;
import com.unity3d.ads.UnityAds;

/**
 * One placement's events, as UnityadsNetwork hands them on.
 */
public abstract class UnityAdsListener {

    /**
     * Package-private so UnityadsNetwork can read it to match SDK events and to load the
     * placement.
     */
    final String placementId;

    public UnityAdsListener(String placementId) {
        this.placementId = placementId;
    }

    public abstract void notifyLoaded();

    public abstract void notifyLoadFailed(LoadingError loadingError);

    public abstract void notifyShowFailed();

    public void onUnityAdsStart(String placementId) {
    }

    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
    }

    public void onUnityAdsClick(String placementId) {
    }
}
