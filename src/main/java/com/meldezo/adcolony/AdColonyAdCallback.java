/*
 * Turns AdColony interstitial and reward events for one zone into calls on the full-screen
 * listener. A fill hands the interstitial to its owning ad before the load is announced. A reward
 * counts only after the ad has opened, and the resulting rewarded flag is reported when the ad
 * closes.
 */
package com.meldezo.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAdListener;

final class AdColonyAdCallback extends AdColonyInterstitialListener implements AdColonyRewardListener {
    /**
     * Set on open; a reward that arrives before this is set does not mark the ad as completed or
     * rewarded.
     */
    private boolean opened;
    private boolean rewarded;
    private String zoneId;

    private AdColonyInterstitialAd owner;
    private FullScreenAdListener listener;

    AdColonyAdCallback(String zoneId, AdColonyInterstitialAd owner,
                       FullScreenAdListener listener) {
        this.zoneId = zoneId;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        // The owner must hold the interstitial before the listener hears of the load, or a show
        // called from inside onFullScreenAdLoaded would find none and report RendererNotReady.
        owner.setInterstitial(adColonyInterstitial);
        this.listener.onFullScreenAdLoaded(owner);
    }

    @Override
    public final void onRequestNotFilled(AdColonyZone zone) {
        listener.onFullScreenAdFailedToLoad(AdError.NoFill);
    }

    @Override
    public final void onOpened(AdColonyInterstitial ad) {
        opened = true;
        listener.onFullScreenAdShown();
    }

    @Override
    public final void onClicked(AdColonyInterstitial ad) {
        listener.onFullScreenAdClicked();
    }

    @Override
    public final void onClosed(AdColonyInterstitial ad) {
        // Reports false unless onReward accepted a reward after the ad opened.
        listener.onFullScreenAdClosed(rewarded);
    }

    @Override
    public final void onExpiring(AdColonyInterstitial ad) {
        listener.onFullScreenAdExpired();
    }

    @Override
    public final void onReward(AdColonyReward adColonyReward) {
        // A null reward counts as a success; a reward whose success() is false is ignored.
        if (adColonyReward == null || adColonyReward.success()) {
            if (opened) {
                rewarded = true;
                listener.onFullScreenAdCompleted();
            }
        }
    }

    /**
     * The dispatcher compares this against each reward's zone to decide whether to forward it
     * here.
     */
    final String getZoneId() {
        return zoneId;
    }
}
