/*
 * Loads and shows a rewarded full-screen ad through the SDK's RewardedVideoAd. load builds and
 * prepares the ad-unit list, stores the ad in fullScreenAd and starts loading with a
 * RewardedAdListener; show plays that ad, or reports a show failure when load never created one.
 * The listener forwards SDK events to the rewarded callback, sending load info before onAdLoaded
 * and finished before closed. onDestroy releases the SDK ad, and onError reports timeouts to it
 * while it exists.
 */
package com.appodeal.ads.adapters.appodealx.rewarded;

import android.app.Activity;
import android.os.Bundle;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.appodealx.AppodealXNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAd;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.FullScreenAdObject;
import com.meldezo.sdk.RewardedVideoAd;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter that loads and shows a rewarded ad through the MeldeZo SDK as a RewardedVideoAd.
 */
public final class RewardedAdapter extends UnifiedRewarded {

    /**
     * Null until load and again after onDestroy; show, onDestroy and onError all test it before
     * use.
     */
    FullScreenAd fullScreenAd;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object adData,
                     UnifiedAdCallback adCallback) throws Exception {
        UnifiedRewardedParams params = (UnifiedRewardedParams) adParams;
        AppodealXNetwork.AdRequestData data = (AppodealXNetwork.AdRequestData) adData;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        // The same unit list goes to the SDK and to the listener, which matches the loaded ad id
        // against it.
        List<JSONObject> adList = AppodealXNetwork.getAdUnits(data.sdk, data.price_floors, 128);
        AppodealXNetwork.prepareAdUnits(activity, data.bid_experiment, adList);
        // Assigned before loadAd so a timeout reported while the load is pending can reach
        // trackError.
        fullScreenAd = new RewardedVideoAd();
        fullScreenAd.loadAd(activity, data.publisher_id,
                adList, Long.valueOf(params.obtainSegmentId()),
                new RewardedAdListener(callback, adList, params));
    }

    @Override
    public void show(Activity activity,
                     UnifiedFullscreenAdCallback adCallback) {
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        // Only the null check guards show; with no ad created by load, the callback gets
        // onAdShowFailed at once.
        if (fullScreenAd != null) {
            fullScreenAd.show(activity);
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
            fullScreenAd = null;
        }
    }

    @Override
    public void onError(LoadingError error) {
        super.onError(error);
        // error code reported to the SDK when loading timed out
        if (fullScreenAd != null && error == LoadingError.TimeoutError) {
            fullScreenAd.trackError(1005);
        }
    }

    /**
     * Static, so it reaches nothing of the adapter; it holds just the callback, unit list and
     * params passed in.
     */
    final static class RewardedAdListener implements FullScreenAdListener {

        private final UnifiedRewardedCallback callback;
        private final List<JSONObject> adList;
        private final UnifiedRewardedParams params;

        RewardedAdListener(UnifiedRewardedCallback callback,
                           List<JSONObject> adList,
                           UnifiedRewardedParams params) {
            this.callback = callback;
            this.adList = adList;
            this.params = params;
        }

        @Override
        public void onFullScreenAdLoaded(FullScreenAdObject nativeAdObject) {
            // Demand source and eCPM are reported in every case; the ad id is added only when
            // findAdUnit returns a unit for it from this request's list. The info is sent before
            // onAdLoaded.
            Bundle info = new Bundle();
            info.putString("demand_source", nativeAdObject.getDemandSource());
            info.putDouble("ecpm", nativeAdObject.getEcpm());
            if (AppodealXNetwork.findAdUnit(nativeAdObject.getAdId(), adList) != null) info.putString("id", nativeAdObject.getAdId());
            callback.onAdInfoRequested(info);
            callback.onAdLoaded();
        }

        @Override
        public void onFullScreenAdFailedToLoad(AdError adError) {
            // Any load error is logged with its text and then reported as NoFill.
            callback.printError(adError.toString(), null);
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onFullScreenAdExpired() {
            callback.onAdExpired();
        }

        @Override
        public void onFullScreenAdFailedToShow(AdError adError) {
            callback.onAdShowFailed();
        }

        @Override
        public void onFullScreenAdShown() {
            callback.onAdShown();
        }

        @Override
        public void onFullScreenAdClicked() {
            callback.onAdClicked();
        }

        /**
         * Completion calls nothing; the finished signal is taken from the flag passed to
         * onFullScreenAdClosed.
         */
        @Override
        public void onFullScreenAdCompleted() {
        }

        @Override
        public void onFullScreenAdClosed(boolean finished) {
            // After full playback, onAdFinished is reported and then onAdClosed; when finished is
            // false, only onAdClosed is reported.
            if (finished) {
                callback.onAdFinished();
            }
            callback.onAdClosed();
        }

        @Override
        public int getPlacementId() {
            // Gives the SDK the placement id from the params, converted with Integer.valueOf.
            return Integer.valueOf(params.obtainPlacementId());
        }
    }
}
