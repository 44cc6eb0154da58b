/*
 * Wraps a StartApp full-page ad as an interstitial for the unified ad layer. load builds a
 * StartAppAd in FULLPAGE mode with preferences from the request. It keeps one
 * StartAppFullscreenListener around the callback in a field, which is used for video events, for
 * loading and later by showAd. onDestroy clears both fields.
 */
package com.appodeal.ads.adapters.startapp.interstitial;

import android.app.Activity;

import com.appodeal.ads.adapters.startapp.StartAppFullscreenListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.startapp.sdk.adsbase.StartAppAd;

public final class StartAppInterstitial extends UnifiedInterstitial {

    StartAppAd ad;
    StartAppFullscreenListener<UnifiedInterstitialCallback> listener;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adRequest, UnifiedAdCallback callback) throws Exception {
        final UnifiedInterstitialCallback callback1 = (UnifiedInterstitialCallback) callback;
        StartAppNetwork.StartAppAdRequest request = (StartAppNetwork.StartAppAdRequest) adRequest;

        ad = new StartAppAd(activity);
        listener = new StartAppFullscreenListener<>(callback1);

        ad.setVideoListener(listener);
        ad.loadAd(StartAppAd.AdMode.FULLPAGE, request.getAdPreferences(activity), listener);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedInterstitialCallback callback1 = (UnifiedInterstitialCallback) callback;
        // ad is null before load and after onDestroy, and isReady also covers a load still running
        // or failed. In all of these cases show ends in onAdShowFailed instead of displaying
        // anything.
        if (ad != null && ad.isReady()) {
            ad.showAd(listener);
        } else {
            callback1.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        ad = null;
        listener = null;
    }
}
