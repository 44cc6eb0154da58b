package com.appodeal.ads.adapters.chartboost;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.chartboost.interstitial.ChartboostInterstitial;
import com.appodeal.ads.adapters.chartboost.rewarded.ChartboostRewarded;
import com.appodeal.ads.adapters.chartboost.video.ChartboostVideo;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.List;

/**
 * The Chartboost network: the one delegate of the SDK. Rewarded video events go to the registered
 * rewarded callbacks, interstitial events to the others.
 */
public final class ChartboostNetwork extends ChartboostDelegate {
    private static ChartboostNetwork instance;
    private final List<UnifiedFullscreenAdCallback> callbacks = new ArrayList<>();

    public static synchronized ChartboostNetwork getInstance() {
        if (instance == null) {
            instance = new ChartboostNetwork();
            Chartboost.setDelegate(instance);
        }
        return instance;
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
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(UnifiedFullscreenAdCallback callback) {
        callbacks.remove(callback);
    }

    private synchronized List<UnifiedFullscreenAdCallback> callbacks(boolean rewarded) {
        List<UnifiedFullscreenAdCallback> result = new ArrayList<>();
        for (UnifiedFullscreenAdCallback callback : callbacks) {
            if (callback instanceof UnifiedRewardedCallback == rewarded) {
                result.add(callback);
            }
        }
        return result;
    }

    private static LoadingError toLoadingError(CBError.CBImpressionError error) {
        return error == CBError.CBImpressionError.INTERNET_UNAVAILABLE ? LoadingError.ConnectionError : LoadingError.InternalError;
    }

    @Override
    public void didCacheInterstitial(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(false)) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        for (UnifiedFullscreenAdCallback callback : callbacks(false)) {
            callback.printError(location, error);
            callback.onAdLoadFailed(toLoadingError(error));
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(false)) {
            callback.onAdShown();
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(false)) {
            callback.onAdClosed();
        }
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(true)) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        for (UnifiedFullscreenAdCallback callback : callbacks(true)) {
            callback.printError(location, error);
            callback.onAdLoadFailed(toLoadingError(error));
        }
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(true)) {
            callback.onAdShown();
        }
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        for (UnifiedFullscreenAdCallback callback : callbacks(true)) {
            callback.onAdFinished();
        }
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        for (UnifiedFullscreenAdCallback callback : callbacks(true)) {
            callback.onAdClosed();
        }
    }
}
