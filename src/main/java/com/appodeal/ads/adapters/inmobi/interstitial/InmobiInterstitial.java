/*
 * Loads and shows InMobi interstitials for the unified interstitial contract. load creates an
 * InMobiInterstitial for the InmobiParams placement with an InterstitialListener attached, applies
 * the shared extras and requests an ad, and the listener reports the load result back. show plays
 * the ad only when the instance exists and reports ready. The listener maps display, display
 * failure, click and dismissal to shown, show failed, clicked and closed.
 */
package com.appodeal.ads.adapters.inmobi.interstitial;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inmobi.InmobiNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public final class InmobiInterstitial extends UnifiedInterstitial {
    InMobiInterstitial interstitial;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        InmobiNetwork.InmobiParams params = (InmobiNetwork.InmobiParams) adTypeParams;
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback) callback;

        // Each load replaces the previous instance, and the listener holds the callback from this
        // load, so events from this ad go to that callback.
        interstitial = new InMobiInterstitial(activity, params.placementId, new InterstitialListener(interstitialCallback));
        // The extras come from a static field and are the same for every request.
        interstitial.setExtras(InmobiNetwork.InmobiParams.extras);
        interstitial.load();
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback) callback;
        // Covers a show before load or before the ad has finished loading; either case ends in
        // onAdShowFailed on the callback passed to show.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            interstitialCallback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (interstitial != null) {
            // Only drops the reference; no InMobi call is made here.
            interstitial = null;
        }
    }

    final static class InterstitialListener extends InterstitialAdEventListener {
        private final UnifiedInterstitialCallback interstitialCallback;

        InterstitialListener(UnifiedInterstitialCallback callback) {
            interstitialCallback = callback;
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            interstitialCallback.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (inMobiAdRequestStatus != null) {
                interstitialCallback.printError(inMobiAdRequestStatus.getMessage(), inMobiAdRequestStatus.getStatusCode());
            }
            // Every load failure maps to NoFill whatever the status; the message and code are
            // logged only when a status is supplied.
            interstitialCallback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            interstitialCallback.onAdShown();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            interstitialCallback.onAdShowFailed();
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            interstitialCallback.onAdClicked();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            interstitialCallback.onAdClosed();
        }
    }
}
