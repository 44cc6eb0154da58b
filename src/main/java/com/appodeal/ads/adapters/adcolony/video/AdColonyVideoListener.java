/*
 * Forwards one video request's AdColony interstitial events to the video callback. It registers no
 * reward listener, so the close event is the only point where completion is reported.
 */
package com.appodeal.ads.adapters.adcolony.video;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedVideoCallback;

/**
 * Passes one video request's AdColony events to the callback; the filled ad is stored on the
 * adapter, and a closed video counts as finished.
 */
final class AdColonyVideoListener extends AdColonyInterstitialListener {
    private final UnifiedVideoCallback callback;
    private final AdColonyVideo adapter;

    AdColonyVideoListener(UnifiedVideoCallback callback, AdColonyVideo adapter) {
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        // The ad is stored on the adapter before onAdLoaded, so the adapter holds it by the time
        // the callback reacts.
        adapter.ad = ad;
        callback.onAdLoaded();
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        // The zone argument is not used, so any unfilled request maps to NoFill.
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        callback.onAdShown();
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        callback.onAdClicked();
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        // Every close counts as a completed view, and onAdFinished is always sent before
        // onAdClosed.
        callback.onAdFinished();
        callback.onAdClosed();
    }

    @Override
    public void onExpiring(AdColonyInterstitial ad) {
        callback.onAdExpired();
    }
}
