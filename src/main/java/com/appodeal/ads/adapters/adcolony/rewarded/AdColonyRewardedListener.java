/*
 * Implements both AdColony's interstitial listener and its reward listener, turning each event
 * into a call on the rewarded callback. The fill event writes the ad into the adapter's ad field,
 * and onReward later reads that field to compare zones.
 */
package com.appodeal.ads.adapters.adcolony.rewarded;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

/**
 * Passes one rewarded request's AdColony events to the callback; the filled ad is stored on the
 * adapter, and only a successful reward for that ad's zone finishes it.
 */
final class AdColonyRewardedListener extends AdColonyInterstitialListener implements AdColonyRewardListener {
    private final UnifiedRewardedCallback callback;
    private final AdColonyRewarded adapter;

    AdColonyRewardedListener(UnifiedRewardedCallback callback, AdColonyRewarded adapter) {
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        // The ad is stored before onAdLoaded, so the adapter already holds it when the callback
        // reacts, and onReward can read its zone.
        adapter.ad = ad;
        callback.onAdLoaded();
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        // The zone argument is not used, so every unfilled request reports NoFill.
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
        callback.onAdClosed();
    }

    @Override
    public void onExpiring(AdColonyInterstitial ad) {
        callback.onAdExpired();
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // A failed reward, a reward for another zone, or a reward that arrives before any fill is
        // ignored; the null check stops a reward that comes with no stored ad from throwing.
        if (reward.success() && adapter.ad != null && reward.getZoneID().equals(adapter.ad.getZoneID())) {
            callback.onAdFinished();
        }
    }
}
