/*
 * Wraps a StartApp rewarded video for the unified rewarded layer. load refuses devices below Jelly
 * Bean, then builds a StartAppAd in REWARDED_VIDEO mode with the request's preferences. It keeps
 * one StartAppFullscreenListener around the callback, which is used for video events, for loading
 * and later by showAd. show needs an ad that was created and is ready, and otherwise reports a
 * show failure. onDestroy clears both fields.
 */
package com.appodeal.ads.adapters.startapp.rewarded;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.startapp.StartAppFullscreenListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.startapp.sdk.adsbase.StartAppAd;

public final class StartAppRewardedAdapter extends UnifiedRewarded {

    StartAppAd ad;
    StartAppFullscreenListener<UnifiedRewardedCallback> listener;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adRequest, UnifiedAdCallback callback) throws Exception {
        final UnifiedRewardedCallback callback1 = (UnifiedRewardedCallback) callback;
        StartAppNetwork.StartAppAdRequest request = (StartAppNetwork.StartAppAdRequest) adRequest;
        // The version check runs before any field is set. A refused load therefore leaves ad null,
        // and a later show reports onAdShowFailed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            callback1.onAdLoadFailed(LoadingError.AdTypeNotSupportedInAdapter);
            return;
        }
        ad = new StartAppAd(activity);
        listener = new StartAppFullscreenListener<>(callback1);

        ad.setVideoListener(listener);
        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, request.getAdPreferences(activity), listener);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedRewardedCallback callback1 = (UnifiedRewardedCallback) callback;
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
