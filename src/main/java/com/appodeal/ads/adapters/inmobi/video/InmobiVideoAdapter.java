/*
 * Plays an InMobi interstitial placement as a video ad. load creates an InMobiInterstitial with
 * the placement id and shared extras and a VideoEventListener that forwards InMobi lifecycle
 * events to the unified video callback. show plays the ad only when load has created it and InMobi
 * reports it ready. Unlike the rewarded adapter, no reward event is handled.
 */
package com.appodeal.ads.adapters.inmobi.video;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inmobi.InmobiNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public final class InmobiVideoAdapter
        extends UnifiedVideo {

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
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        InterstitialAdEventListener listener = new VideoEventListener(callback);
        interstitial = new InMobiInterstitial(activity, params.placementId, listener);
        interstitial.setExtras(InmobiNetwork.InmobiParams.extras);
        interstitial.load();
    }

    @Override
    public void show(Activity activity,
                     UnifiedFullscreenAdCallback adCallback) {
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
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
     * Static listener that maps each InMobi interstitial event to one video callback method.
     */
    static final class VideoEventListener extends InterstitialAdEventListener {
        private final UnifiedVideoCallback callback;

        VideoEventListener(UnifiedVideoCallback callback) {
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
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            // Dismissal is the only event reported as close.
            callback.onAdClosed();
        }
    }
}
