/*
 * Wraps a PresageOptinVideo in the UnifiedRewarded contract. load requires an ad unit id, builds
 * the opt-in video with it, registers the nested OguryRewardedCallback, and starts loading. That
 * callback maps Presage events, including the reward, onto the UnifiedRewardedCallback. show plays
 * the stored video only once isLoaded is true, and onDestroy drops the reference that load set.
 */
package com.appodeal.ads.adapters.ogury.rewarded;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.ogury.OguryNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

public final class OguryRewarded extends UnifiedRewarded {
    private PresageOptinVideo presageOptinVideo;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adIdentifier,
                     UnifiedAdCallback adCallback) throws Exception {
        OguryNetwork.OguryNetworkParams networkParams = (OguryNetwork.OguryNetworkParams) adIdentifier;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;

        // A null or empty adUnitId fails at once with IncorrectAdunit and returns without building
        // anything. The field therefore keeps its earlier value, which is null on a fresh
        // instance, so a later show fails.
        if (TextUtils.isEmpty(networkParams.adUnitId)) {
            callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            return;
        }
        presageOptinVideo = new PresageOptinVideo(activity, new AdConfig(networkParams.adUnitId));
        presageOptinVideo.setOptinVideoCallback(new OguryRewardedCallback(callback));
        presageOptinVideo.load();
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        // Show fails when load never ran or returned early, after onDestroy, or before the video
        // has loaded.
        if (presageOptinVideo == null || !presageOptinVideo.isLoaded()) {
            callback.onAdShowFailed();
        } else {
            presageOptinVideo.show();
        }
    }

    @Override
    public void onDestroy() {
        // Only the reference is cleared and no method is called on the Presage object.
        presageOptinVideo = null;
    }

    static final class OguryRewardedCallback implements PresageOptinVideoCallback {
        private final UnifiedRewardedCallback callback;

        OguryRewardedCallback(UnifiedRewardedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdAvailable() {
        }

        @Override
        public void onAdNotAvailable() {
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdLoaded() {
            callback.onAdLoaded();
        }

        @Override
        public void onAdNotLoaded() {
            // Both not-available and not-loaded end as NoFill.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdDisplayed() {
            callback.onAdShown();
        }

        @Override
        public void onAdClosed() {
            callback.onAdClosed();
        }

        @Override
        public void onAdRewarded(RewardItem rewardItem) {
            // The reward item is ignored: being rewarded is reported only as onAdFinished, with no
            // amount or label passed on.
            callback.onAdFinished();
        }

        @Override
        public void onAdError(int adError) {
            // The code is logged first. Code 4 means expiry, and every other code becomes a load
            // failure through getLoadingError.
            callback.printError(OguryNetwork.getErrorMessage(adError), adError);
            // error code 4 is reported as an expired ad
            if (adError == 4) {
                callback.onAdExpired();
            } else {
                callback.onAdLoadFailed(OguryNetwork.getLoadingError(adError));
            }
        }
    }
}
