// Stand-in for the Unity Ads 3.x SDK: placements load while online and a show plays them through, with no network.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static Context context;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();

    /**
     * Ignores the game id and contacts no server; only the context is kept.
     */
    public static void initialize(Context context, String gameId) {
        UnityAds.context = context.getApplicationContext();
    }

    public static void addListener(IUnityAdsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (context == null || TextUtils.isEmpty(placementId) || !isOnline()) {
            listener.onUnityAdsFailedToLoad(placementId);
            return;
        }
        ready.add(placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /**
     * Nothing plays: start and COMPLETED reach every listener at once, where Unity Ads reports
     * finish only after the viewer watches or skips.
     */
    public static void show(Activity activity, String placementId) {
        List<IUnityAdsListener> targets = new ArrayList<>(listeners);
        if (!ready.remove(placementId)) {
            for (IUnityAdsListener listener : targets) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            }
            return;
        }
        for (IUnityAdsListener listener : targets) {
            listener.onUnityAdsStart(placementId);
        }
        for (IUnityAdsListener listener : targets) {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }

    private static boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
