/*
 * Holds one process-wide registry that maps each adapter to its placement listener. addListener
 * registers a listener, attaches the single shared SDK listener and loads the placement; it
 * reports the placement loaded at once if the SDK already has it ready. SDK start and finish
 * events go to listeners of the matching placement, while a show error goes to every registered
 * listener. Four static counters track shown and missed impressions for full-screen and banner
 * ads, and each change is written to the SDK through a new MediationMetaData commit.
 */
package com.appodeal.ads.adapters.unityads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.unityads.banner.UnityadsBannerAdapter;
import com.appodeal.ads.adapters.unityads.rewarded.UnityRewardedAd;
import com.appodeal.ads.adapters.unityads.video.UnityVideoAd;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Unity Ads network: starts the SDK with the game of the server's network JSON, loads each
 * registered adapter's placement and hands the SDK's events to the listeners of that placement.
 * Shown and missed impressions are counted and committed to the SDK as mediation metadata.
 */
public final class UnityadsNetwork {

    /**
     * LinkedHashMap keeps registration order, so events reach listeners in the order their
     * adapters registered. Because the map is keyed by adapter, a second addListener with the same
     * adapter replaces its earlier listener. All access happens inside synchronized on the map.
     */
    private static final Map<UnityadsAdapterCallbacks, UnityAdsListener> listeners = new LinkedHashMap<>();
    /**
     * These counters are static and never reset here, so they keep growing for the life of the
     * process.
     */
    private static int ordinal;
    private static int missedOrdinal;
    private static int bannerOrdinal;
    private static int missedBannerOrdinal;

    /**
     * One shared instance, so every UnityAds.addListener call passes this same object.
     */
    private static final IUnityAdsListener sdkListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsStart(String placementId) {
            for (UnityAdsListener listener : listenersOf(placementId)) {
                listener.onUnityAdsStart(placementId);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            for (UnityAdsListener listener : listenersOf(placementId)) {
                listener.onUnityAdsFinish(placementId, result);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (error == UnityAds.UnityAdsError.SHOW_ERROR) {
                // The error carries no placement, so null selects every registered listener and
                // each one is told its show failed.
                for (UnityAdsListener listener : listenersOf(null)) {
                    listener.notifyShowFailed();
                }
            }
        }
    };

    public void initialize(Activity activity, JSONObject json) {
        UnityAds.initialize(activity, json.optString("app_id"));
    }

    public UnifiedBanner createBanner() {
        return new UnityadsBannerAdapter();
    }

    public UnifiedRewarded createRewarded() {
        return new UnityRewardedAd();
    }

    public UnifiedVideo createVideo() {
        return new UnityVideoAd();
    }

    public static void addListener(UnityadsAdapterCallbacks adapter, final UnityAdsListener listener) {
        synchronized (listeners) {
            listeners.put(adapter, listener);
        }
        // This runs on every registration, each time with the same sdkListener object.
        UnityAds.addListener(sdkListener);
        // A placement that is already ready is reported loaded without a new load request, and the
        // return skips the load.
        if (UnityAds.isReady(listener.placementId)) {
            listener.notifyLoaded();
            return;
        }
        UnityAds.load(listener.placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                listener.notifyLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId) {
                // The failure callback's reason is not used, so every failed load is reported as
                // NoFill.
                listener.notifyLoadFailed(LoadingError.NoFill);
            }
        });
    }

    public static void removeListener(UnityadsAdapterCallbacks adapter) {
        synchronized (listeners) {
            listeners.remove(adapter);
        }
    }

    /**
     * The listeners of a placement, or all of them for null.
     */
    private static List<UnityAdsListener> listenersOf(String placementId) {
        // The matches are copied under the lock and returned, so callers iterate outside the lock.
        // A listener that adds or removes registrations while handling an event does not change
        // the list being looped over.
        List<UnityAdsListener> result = new ArrayList<>();
        synchronized (listeners) {
            for (UnityAdsListener listener : listeners.values()) {
                if (placementId == null || placementId.equals(listener.placementId)) {
                    result.add(listener);
                }
            }
        }
        return result;
    }

    public static void prepareShow(Activity activity) {
        MediationMetaData metaData = new MediationMetaData(activity);
        // The pre-increment means the first show commits ordinal 1 and the second commits 2.
        metaData.setOrdinal(++ordinal);
        metaData.commit();
    }

    public static void reportShowFailed(Context context, int count) {
        // count is added to a running total. For example, reports of 2 and then 3 commit 2 and
        // then 5.
        missedOrdinal += count;
        MediationMetaData metaData = new MediationMetaData(context);
        metaData.setMissedImpressionOrdinal(missedOrdinal);
        metaData.commit();
    }

    public static void onBannerShown(Context context) {
        MediationMetaData metaData = new MediationMetaData(context);
        // Banner counts go under their own keys, separate from the full-screen ordinals; the first
        // banner shown commits 1.
        metaData.set("bannerOrdinal", ++bannerOrdinal);
        metaData.commit();
    }

    public static void onBannerFailed(Context context, int count) {
        missedBannerOrdinal += count;
        MediationMetaData metaData = new MediationMetaData(context);
        metaData.set("missedBannerOrdinal", missedBannerOrdinal);
        metaData.commit();
    }

    public static final class UnityadsParams {
        public final String placementId;

        public UnityadsParams(String placementId) {
            this.placementId = placementId;
        }
    }
}
