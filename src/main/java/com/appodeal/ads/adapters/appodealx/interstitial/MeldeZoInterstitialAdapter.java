/*
 * Loads and shows a full-screen interstitial through the SDK and turns its events into mediation
 * callback calls. load builds and prepares the ad-unit list, creates an InterstitialAd held as a
 * FullScreenAd, and starts loading. The listener it passes holds the callback, the list and the
 * params. show displays the ad only if load has created the object; otherwise it reports a show
 * failure. The listener forwards load, show, click, close and expiry events. It also reads the
 * placement id from params each time the SDK asks for it.
 */
package com.appodeal.ads.adapters.appodealx.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.appodealx.AppodealXNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAd;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.FullScreenAdObject;
import com.meldezo.sdk.InterstitialAd;

import java.util.List;

import org.json.JSONObject;

public final class MeldeZoInterstitialAdapter extends UnifiedInterstitial {

    /**
     * Assigned in load before loading starts and cleared in onDestroy. show, onError and onDestroy
     * each check it for null.
     */
    FullScreenAd fullScreenAd;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object adTypeParams,
                     UnifiedAdCallback adCallback) throws Exception {
        UnifiedInterstitialParams params = (UnifiedInterstitialParams) adParams;
        UnifiedInterstitialCallback unifiedInterstitialCallback = (UnifiedInterstitialCallback) adCallback;
        AppodealXNetwork.AdRequestData adRequestData = (AppodealXNetwork.AdRequestData) adTypeParams;
        // The same list is shared with the loader and the listener so that the listener can match
        // the loaded ad id against it.
        List<JSONObject> ads = AppodealXNetwork.getAdUnits(adRequestData.sdk, adRequestData.price_floors, 1);
        AppodealXNetwork.prepareAdUnits(activity, adRequestData.bid_experiment, ads);
        // The field is assigned before loadAd runs, so onError and onDestroy can reach the ad
        // while a load is still pending.
        fullScreenAd = new InterstitialAd();
        fullScreenAd.loadAd(
                activity,
                adRequestData.publisher_id,
                ads,
                Long.valueOf(params.obtainSegmentId()),
                new InterstitialAdListener(unifiedInterstitialCallback, ads, params)
        );
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback unifiedInterstitialCallback) {
        if (fullScreenAd != null) {
            fullScreenAd.show(activity);
        } else {
            // If no ad object exists, before load or after destroy, the failure is reported rather
            // than dropped.
            unifiedInterstitialCallback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
            // After nulling, repeated destroys and later timeout reports do nothing, and show
            // reports a failure.
            fullScreenAd = null;
        }
    }

    @Override
    public void onError(LoadingError error) {
        super.onError(error);
        // Only timeouts are passed to the ad. Other errors reach only the superclass.
        if (fullScreenAd != null && error == LoadingError.TimeoutError) {
            // 1005 is the error code reported for a load timeout
            fullScreenAd.trackError(1005);
        }
    }

    /**
     * The class is static, so it uses only what the constructor gives it and holds no reference to
     * the adapter.
     */
    final static class InterstitialAdListener implements FullScreenAdListener {
        private final UnifiedInterstitialCallback callback;
        private final List<JSONObject> ads;
        private final UnifiedInterstitialParams params;

        InterstitialAdListener(UnifiedInterstitialCallback unifiedInterstitialCallback,
                               List<JSONObject> ads,
                               UnifiedInterstitialParams params) {
            this.callback = unifiedInterstitialCallback;
            this.ads = ads;
            this.params = params;
        }

        @Override
        public void onFullScreenAdLoaded(FullScreenAdObject fullScreenAd) {
            Bundle bundle = new Bundle();
            bundle.putString("demand_source", fullScreenAd.getDemandSource());
            bundle.putDouble("ecpm", fullScreenAd.getEcpm());
            // The id is added only when it matches an entry in the requested list.
            if (AppodealXNetwork.findAdUnit(fullScreenAd.getAdId(), ads) != null) {
                bundle.putString("id", fullScreenAd.getAdId());
            }
            callback.onAdInfoRequested(bundle);

            // The info bundle always precedes the load notice, which takes no arguments.
            callback.onAdLoaded();
        }

        @Override
        public void onFullScreenAdFailedToLoad(AdError adError) {
            callback.printError(adError.toString(), null);
            // Every SDK load failure is logged as text and reported as NoFill.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onFullScreenAdExpired() {
            callback.onAdExpired();
        }

        @Override
        public void onFullScreenAdFailedToShow(AdError adError) {
            // The SDK's error object is ignored here; only the failure itself is signalled.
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

        @Override
        public int getPlacementId() {
            // Parsed again on each call rather than cached. A non-numeric id throws
            // NumberFormatException here, inside an SDK callback rather than in load.
            return Integer.valueOf(params.obtainPlacementId());
        }

        @Override
        public void onFullScreenAdClosed(boolean finished) {
            // The finished flag is ignored, so the close is reported the same way either way.
            callback.onAdClosed();
        }

        /**
         * Completion sends no callback; only the close event reaches the mediation layer.
         */
        @Override
        public void onFullScreenAdCompleted() {
        }
    }
}
