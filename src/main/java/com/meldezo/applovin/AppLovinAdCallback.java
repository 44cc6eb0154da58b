/*
 * Receives AppLovin load, display, click, playback and reward events for one full-screen ad and
 * turns the ones it uses into generic listener calls. A received ad is stored on the owner before
 * the load is announced. The end of playback sets the rewarded flag that is reported when the ad
 * is hidden. Server-side reward validation callbacks and playback start are ignored, so the reward
 * rests on full playback alone.
 */
package com.meldezo.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAdListener;

import java.util.Map;

final class AppLovinAdCallback implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener,
        AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {
    private boolean rewarded;
    private FullScreenAdListener listener;
    private AppLovinFullScreenAd owner;

    AppLovinAdCallback(AppLovinFullScreenAd owner, FullScreenAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void adReceived(AppLovinAd appLovinAd) {
        // Stored before the listener is notified, so the ad is already on the owner when
        // onFullScreenAdLoaded runs.
        owner.ad = appLovinAd;
        listener.onFullScreenAdLoaded(owner);
    }

    @Override
    public final void failedToReceiveAd(int error) {
        // Every AppLovin error code is reported as NoFill, and the code itself is dropped.
        listener.onFullScreenAdFailedToLoad(AdError.NoFill);
    }

    @Override
    public final void adDisplayed(AppLovinAd appLovinAd) {
        listener.onFullScreenAdShown();
    }

    @Override
    public final void adHidden(AppLovinAd appLovinAd) {
        // Reports whatever the last playback end set, or false if playback never ended.
        listener.onFullScreenAdClosed(rewarded);
    }

    @Override
    public final void adClicked(AppLovinAd appLovinAd) {
        listener.onFullScreenAdClicked();
    }

    @Override
    public final void videoPlaybackBegan(AppLovinAd appLovinAd) {
        // Do nothing
    }

    @Override
    public final void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // Assigned rather than combined, so a later partial playback sets the flag back to false.
        rewarded = fullyWatched;
        if (fullyWatched) {
            listener.onFullScreenAdCompleted();
        }
    }

    @Override
    public final void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
        // Do nothing
    }

    @Override
    public final void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
        // Do nothing
    }

    @Override
    public final void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
        // Do nothing
    }

    @Override
    public final void validationRequestFailed(AppLovinAd appLovinAd, int i) {
        // Do nothing
    }

    @Override
    public final void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        // Do nothing
    }
}
