/*
 * Stores a loaded Smaato interstitial in the inherited holder and forwards its events to one
 * full-screen callback. Errors all pass through onAdError, which checks the inherited shown flag
 * set by markShown to choose between a show failure and a load failure. Request errors are
 * unwrapped into the same path.
 */
package com.appodeal.ads.adapters.smaato;

import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

/**
 * Relays interstitial events to an interstitial or video callback; an error after the showing
 * started is a show failure, before it a load failure.
 */
public final class SmaatoInterstitialListener extends SmaatoFullscreenListener<InterstitialAd> implements EventListener {
    private final UnifiedFullscreenAdCallback callback;

    public SmaatoInterstitialListener(UnifiedFullscreenAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The ad is stored before the callback runs, so anything reacting to onAdLoaded can
        // already read it through getAd.
        setAd(ad);
        callback.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(InterstitialRequestError error) {
        // A request error carries an interstitial error, so both kinds of failure share the
        // routing in onAdError. The ad is null here because none loaded.
        onAdError(null, error.getInterstitialError());
    }

    @Override
    public void onAdError(InterstitialAd ad, InterstitialError error) {
        callback.printError(error.toString(), null);
        // For example, once markShown has been called, a later error reports onAdShowFailed and no
        // load error.
        if (isShown()) {
            callback.onAdShowFailed();
        } else {
            callback.onAdLoadFailed(SmaatoNetwork.toLoadingError(error));
        }
    }

    @Override
    public void onAdOpened(InterstitialAd ad) {
        callback.onAdShown();
    }

    @Override
    public void onAdImpression(InterstitialAd ad) {
    }

    @Override
    public void onAdClicked(InterstitialAd ad) {
        callback.onAdClicked();
    }

    @Override
    public void onAdClosed(InterstitialAd ad) {
        callback.onAdClosed();
    }

    @Override
    public void onAdTTLExpired(InterstitialAd ad) {
        callback.onAdExpired();
    }
}
