/*
 * Relays each myTarget InterstitialAd event to the matching method on the UnifiedVideoCallback
 * given at construction, which is how the video adapter's load and show outcomes reach the caller.
 */
package com.appodeal.ads.adapters.mytarget.video;

import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.my.target.ads.InterstitialAd;

final class MyTargetInterstitialVideoListener implements InterstitialAd.InterstitialAdListener {

    private final UnifiedVideoCallback callback;

    MyTargetInterstitialVideoListener(UnifiedVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        callback.onAdLoaded();
    }

    @Override
    public void onNoAd(String reason, InterstitialAd interstitialAd) {
        // The reason text is only logged through printError; onAdLoadFailed receives null, not a
        // mapped loading error.
        callback.printError(reason, null);
        callback.onAdLoadFailed(null);
    }

    @Override
    public void onDisplay(InterstitialAd interstitialAd) {
        callback.onAdShown();
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
        callback.onAdClicked();
    }

    @Override
    public void onDismiss(InterstitialAd interstitialAd) {
        callback.onAdClosed();
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
        // Video completion is reported as onAdFinished, separately from onDismiss, which reports
        // onAdClosed.
        callback.onAdFinished();
    }
}
