/*
 * Wraps a StartApp video ad for the unified video layer. load builds a StartAppAd in VIDEO mode
 * with preferences from the request. It keeps one StartAppFullscreenListener around the callback
 * in a field, which is registered for video events and loading and reused by showAd. onDestroy
 * clears both fields.
 */
package com.appodeal.ads.adapters.startapp.video;

import android.app.Activity;

import com.appodeal.ads.adapters.startapp.StartAppFullscreenListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.startapp.sdk.adsbase.StartAppAd;

public final class StartAppVideoAdapter extends UnifiedVideo {

    StartAppAd ad;
    StartAppFullscreenListener<UnifiedVideoCallback> listener;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adRequest, UnifiedAdCallback callback) throws Exception {
        final UnifiedVideoCallback callback1 = (UnifiedVideoCallback) callback;
        StartAppNetwork.StartAppAdRequest request = (StartAppNetwork.StartAppAdRequest) adRequest;

        ad = new StartAppAd(activity);
        listener = new StartAppFullscreenListener<>(callback1);

        ad.setVideoListener(listener);
        ad.loadAd(StartAppAd.AdMode.VIDEO, request.getAdPreferences(activity), listener);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedVideoCallback callback1 = (UnifiedVideoCallback) callback;
        // Without a prior load, after onDestroy, or while the ad is still not ready, show ends in
        // onAdShowFailed.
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
