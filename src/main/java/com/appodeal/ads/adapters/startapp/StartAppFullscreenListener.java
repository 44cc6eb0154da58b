/*
 * Adapts StartApp's load, display and video-completion listener interfaces into a single object,
 * so one instance can be passed for all three roles. Each StartApp event maps to exactly one call
 * on an Appodeal fullscreen callback. The generic parameter lets any fullscreen callback type use
 * it. The callback is its only state.
 */
package com.appodeal.ads.adapters.startapp;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public final class StartAppFullscreenListener<UnifiedAdCallbackType extends UnifiedFullscreenAdCallback> implements VideoListener, AdDisplayListener, AdEventListener {

    private final UnifiedAdCallbackType callback;

    public StartAppFullscreenListener(UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveAd(Ad ad) {
        callback.onAdLoaded();
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad) {
        // The error message is printed only when an ad object is supplied. Every load failure is
        // reported as NoFill regardless.
        if (ad != null) {
            callback.printError(ad.getErrorMessage(), null);
        }
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public final void adDisplayed(Ad ad) {
        callback.onAdShown();
    }

    @Override
    public final void adNotDisplayed(Ad ad) {
        // A display that StartApp refuses is reported as a show failure.
        callback.onAdShowFailed();
    }

    @Override
    public final void adClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public final void adHidden(Ad ad) {
        callback.onAdClosed();
    }

    @Override
    public final void onVideoCompleted() {
        // Video completion is reported as the ad finishing.
        callback.onAdFinished();
    }
}
