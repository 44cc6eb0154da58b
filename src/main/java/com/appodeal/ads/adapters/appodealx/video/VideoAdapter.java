/*
 * Loads and shows a full-screen video ad through the SDK's InterstitialAd. load builds and
 * prepares the ad-unit list, keeps the ad in fullScreenAd and starts loading with a
 * VideoAdListener; show plays that ad, or fails straight away when load never created one. The
 * listener maps SDK load, show, click, expiry and close events onto the video callback, reporting
 * load info before onAdLoaded. onDestroy releases the SDK ad, and onError reports timeouts to it
 * while it exists.
 */
package com.appodeal.ads.adapters.appodealx.video;

import android.app.Activity;
import android.os.Bundle;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.appodealx.AppodealXNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.appodeal.ads.unified.UnifiedVideoParams;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAd;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.FullScreenAdObject;
import com.meldezo.sdk.InterstitialAd;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter that loads and shows a video ad through the MeldeZo SDK as an InterstitialAd.
 */
public final class VideoAdapter extends UnifiedVideo {

    /**
     * Created in load and nulled in onDestroy; each later use checks it for null first.
     */
    FullScreenAd fullScreenAd;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object adData,
                     UnifiedAdCallback adCallback) throws Exception {
        UnifiedVideoParams params = (UnifiedVideoParams) adParams;
        AppodealXNetwork.AdRequestData data = (AppodealXNetwork.AdRequestData) adData;
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        // The list handed to the SDK is also kept by the listener so the returned ad id can be
        // checked against it.
        List<JSONObject> adList = AppodealXNetwork.getAdUnits(data.sdk, data.price_floors, 2);
        AppodealXNetwork.prepareAdUnits(activity, data.bid_experiment, adList);
        // Set before loadAd starts so onError can report a timeout during the pending load.
        fullScreenAd = new InterstitialAd();
        fullScreenAd.loadAd(activity, data.publisher_id,
                adList, Long.valueOf(params.obtainSegmentId()),
                new VideoAdListener(callback, adList, params));
    }

    @Override
    public void show(Activity activity,
                     UnifiedFullscreenAdCallback adCallback) {
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        // When load has not created an ad, the failure is reported at once instead of calling the
        // SDK.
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
     * Static, so it holds no adapter reference, only the callback, unit list and params it is
     * given.
     */
    final static class VideoAdListener implements FullScreenAdListener {

        private final UnifiedVideoCallback callback;
        private final List<JSONObject> adList;
        private final UnifiedVideoParams params;

        VideoAdListener(UnifiedVideoCallback callback,
                        List<JSONObject> adList,
                        UnifiedVideoParams params) {
            this.callback = callback;
            this.adList = adList;
            this.params = params;
        }

        @Override
        public void onFullScreenAdLoaded(FullScreenAdObject nativeAdObject) {
            // The id enters the info bundle only if findAdUnit returns a unit for it from this
            // request's list; demand source and eCPM are reported in every case, before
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
            // Whatever the AdError, it is logged as text and the load is reported as NoFill.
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
         * No callback here; whether playback finished is read from the flag on close instead.
         */
        @Override
        public void onFullScreenAdCompleted() {
        }

        @Override
        public void onFullScreenAdClosed(boolean finished) {
            // A close with finished true reports onAdFinished before onAdClosed; otherwise only
            // onAdClosed is sent.
            if (finished) {
                callback.onAdFinished();
            }
            callback.onAdClosed();
        }

        @Override
        public int getPlacementId() {
            // The SDK asks for the placement id, which is converted from the params with
            // Integer.valueOf.
            return Integer.valueOf(params.obtainPlacementId());
        }
    }
}
