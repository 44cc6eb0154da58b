/*
 * Forwards myTarget interstitial events to the rewarded callback. Video completion becomes
 * onAdFinished, the only signal here that the whole video played.
 */
package com.appodeal.ads.adapters.mytarget.rewarded;

import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.my.target.ads.InterstitialAd;

final class RewardedListener implements InterstitialAd.InterstitialAdListener {

    /**
     * Assigned once in the constructor and used by every event.
     */
    private UnifiedRewardedCallback callback;

    RewardedListener(UnifiedRewardedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoad(InterstitialAd ad) {
        callback.onAdLoaded();
    }

    @Override
    public void onNoAd(String reason, InterstitialAd ad) {
        // Logs the SDK's reason, then reports the failed load with a null error.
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
