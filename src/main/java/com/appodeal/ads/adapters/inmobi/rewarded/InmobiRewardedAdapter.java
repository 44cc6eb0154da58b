/*
 * Plays an InMobi interstitial placement as a rewarded ad. load creates an InMobiInterstitial with
 * the placement id and shared extras and a RewardedEventListener that translates InMobi lifecycle
 * events into the unified rewarded callback. show plays the ad only after load has created it and
 * InMobi reports it ready. An unlocked reward is reported as the ad finishing.
 */
package com.appodeal.ads.adapters.inmobi.rewarded;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inmobi.InmobiNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public final class InmobiRewardedAdapter
        extends UnifiedRewarded {

    /**
     * Set by load; onDestroy clears the reference without calling any InMobi cleanup.
     */
    InMobiInterstitial interstitial;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object networkParams,
                     UnifiedAdCallback adCallback) throws Exception {
        InmobiNetwork.InmobiParams params = (InmobiNetwork.InmobiParams) networkParams;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        InterstitialAdEventListener listener = new RewardedEventListener(callback);
        interstitial = new InMobiInterstitial(activity, params.placementId, listener);
        // Extras come from the static field shared with the other InMobi adapters.
        interstitial.setExtras(InmobiNetwork.InmobiParams.extras);
        interstitial.load();
    }

    @Override
    public void show(Activity activity,
                     UnifiedFullscreenAdCallback adCallback) {
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        // Show fails immediately if load was never called, onDestroy ran, or InMobi has not
        // finished loading.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (interstitial != null) {
            interstitial = null;
        }
    }

    /**
     * Static listener that only needs the callback; each InMobi event maps to one callback method.
     */
    static final class RewardedEventListener extends InterstitialAdEventListener {
        private final UnifiedRewardedCallback callback;

        RewardedEventListener(UnifiedRewardedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            callback.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus requestStatus) {
            if (requestStatus != null) {
                callback.printError(requestStatus.getMessage(), requestStatus.getStatusCode());
            }
            // Every load failure is reported as NoFill; the InMobi status is only printed when
            // present.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            callback.onAdShown();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            callback.onAdShowFailed();
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            callback.onAdClicked();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            // The reward map from InMobi is not forwarded; unlocking is reported only as
            // onAdFinished.
            callback.onAdFinished();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            // Dismissal is reported as close whether or not the reward was unlocked.
            callback.onAdClosed();
        }
    }
}
