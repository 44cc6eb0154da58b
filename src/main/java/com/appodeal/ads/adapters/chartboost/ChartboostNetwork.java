/*
 * Acts as the single Chartboost delegate: getInstance creates it and registers it with the SDK,
 * and adapters add and remove their callbacks on it. Each SDK event is passed to the callbacks
 * registered for that event's location. A callback's location comes from its type, so rewarded,
 * video and interstitial adapters each listen on their own location. Access to the callback list
 * is synchronized. Each event loops over a filtered copy, so a callback can add or remove itself
 * during delivery without disturbing the loop.
 */
package com.appodeal.ads.adapters.chartboost;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.chartboost.interstitial.ChartboostInterstitial;
import com.appodeal.ads.adapters.chartboost.rewarded.ChartboostRewarded;
import com.appodeal.ads.adapters.chartboost.video.ChartboostVideo;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The Chartboost network: starts the SDK with the app of the server's network JSON, and is its one
 * delegate. Each event goes to the registered callbacks of the ad at the event's location.
 */
public final class ChartboostNetwork extends ChartboostDelegate {
    /**
     * Created lazily by getInstance and never reset, so the delegate is set on the SDK only on the
     * first call.
     */
    private static ChartboostNetwork instance;
    /**
     * Registered callbacks, each held at most once. This one list serves all locations and is
     * filtered for each event.
     */
    private final List<UnifiedFullscreenAdCallback> callbacks = new ArrayList<>();

    public static synchronized ChartboostNetwork getInstance() {
        if (instance == null) {
            instance = new ChartboostNetwork();
            // Registration happens inside the null check, so later calls return the same instance
            // and do not register it again.
            Chartboost.setDelegate(instance);
        }
        return instance;
    }

    public void initialize(Activity activity, JSONObject json) {
        // Reads app_id and app_signature from the network JSON; a missing key becomes optString's
        // empty default.
        Chartboost.startWithAppId(activity, json.optString("app_id"), json.optString("app_signature"));
    }

    public UnifiedInterstitial createInterstitial() {
        return new ChartboostInterstitial();
    }

    public UnifiedRewarded createRewarded() {
        return new ChartboostRewarded();
    }

    public UnifiedVideo createVideo() {
        return new ChartboostVideo();
    }

    public synchronized void addCallback(UnifiedFullscreenAdCallback callback) {
        // Adding the same callback twice keeps a single entry, so that callback receives each
        // event only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(UnifiedFullscreenAdCallback callback) {
        // Removing a callback that was never added changes nothing.
        callbacks.remove(callback);
    }

    /**
     * The location each adapter loads and shows: "RewardedVideo", "Video" or "Interstitial".
     */
    private static String locationOf(UnifiedFullscreenAdCallback callback) {
        // Rewarded is checked before video, so a callback implementing both interfaces belongs to
        // "RewardedVideo". A plain video callback maps to "Video", and any other callback maps to
        // "Interstitial".
        if (callback instanceof UnifiedRewardedCallback) {
            return "RewardedVideo";
        }
        return callback instanceof UnifiedVideoCallback ? "Video" : "Interstitial";
    }

    private synchronized List<UnifiedFullscreenAdCallback> callbacks(String location) {
        // Returns a new list, so the event loops below run outside this lock. Changes made to the
        // registry during delivery do not affect the loop in progress.
        List<UnifiedFullscreenAdCallback> result = new ArrayList<>();
        for (UnifiedFullscreenAdCallback callback : callbacks) {
            if (locationOf(callback).equals(location)) {
                result.add(callback);
            }
        }
        return result;
    }

    private static LoadingError toLoadingError(CBError.CBImpressionError error) {
        // Only INTERNET_UNAVAILABLE is mapped to its own error; every other impression error is
        // reported as InternalError.
        return error == CBError.CBImpressionError.INTERNET_UNAVAILABLE ? LoadingError.ConnectionError : LoadingError.InternalError;
    }

    @Override
    public void didCacheInterstitial(String location) {
        // Interstitial and rewarded events go through the same location filter, so an interstitial
        // cache event for location "Video" reaches the video callbacks.
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            // The location and the raw error are logged before the mapped failure is reported.
            callback.printError(location, error);
            callback.onAdLoadFailed(toLoadingError(error));
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            callback.onAdShown();
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            callback.onAdClosed();
        }
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            callback.printError(location, error);
            callback.onAdLoadFailed(toLoadingError(error));
        }
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            callback.onAdShown();
        }
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            // The reward amount is not passed on; each callback at the location is only told that
            // the ad finished.
            callback.onAdFinished();
        }
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(location)) {
            callback.onAdClosed();
        }
    }
}
