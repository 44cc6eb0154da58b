/*
 * Forwards each myTarget interstitial event one-to-one to the unified interstitial callback given
 * by InterstitialAdapter, so load, failure, display, click, dismiss and video completion each
 * reach the mediation layer.
 */
package com.appodeal.ads.adapters.mytarget.interstitial;

import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.my.target.ads.InterstitialAd;

final class InterstitialListener implements InterstitialAd.InterstitialAdListener {

    private final UnifiedInterstitialCallback callback;

    InterstitialListener(UnifiedInterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoad(InterstitialAd ad) {
        callback.onAdLoaded();
    }

    @Override
    public void onNoAd(String reason, InterstitialAd ad) {
        // The SDK's reason string is only logged; the failure itself is reported with a null
        // error.
        callback.printError(reason, null);
        callback.onAdLoadFailed(null);
    }

    @Override
    public void onDisplay(InterstitialAd ad) {
        callback.onAdShown();
    }

    @Override
    public void onClick(InterstitialAd ad) {
        callback.onAdClicked();
    }

    @Override
    public void onDismiss(InterstitialAd ad) {
        callback.onAdClosed();
    }

    @Override
    public void onVideoCompleted(InterstitialAd ad) {
        callback.onAdFinished();
    }

}
