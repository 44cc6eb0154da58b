/*
 * Adapts Chartboost interstitials, cached under the "Interstitial" location, to the unified
 * interstitial contract. load stores the callback, registers it with the shared ChartboostNetwork
 * instance, and then either reports an ad that is already cached or asks Chartboost to cache one.
 * show plays the cached ad or reports a show failure, and onDestroy unregisters the stored
 * callback.
 */
package com.appodeal.ads.adapters.chartboost.interstitial;

import android.app.Activity;

import com.appodeal.ads.adapters.chartboost.ChartboostNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.chartboost.sdk.Chartboost;

public final class ChartboostInterstitial extends UnifiedInterstitial {
    private UnifiedInterstitialCallback interstitialCallback;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        // Kept in a field so that onDestroy can remove the same reference that was registered.
        interstitialCallback = (UnifiedInterstitialCallback) callback;
        ChartboostNetwork.getInstance().addCallback(interstitialCallback);
        if (Chartboost.hasInterstitial("Interstitial")) {
            interstitialCallback.onAdLoaded();
        } else {
            // Nothing is reported from load on this path; only the cache request is started.
            Chartboost.cacheInterstitial("Interstitial");
        }
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback) callback;
        if (Chartboost.hasInterstitial("Interstitial")) {
            Chartboost.showInterstitial("Interstitial");
        } else {
            interstitialCallback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        ChartboostNetwork.getInstance().removeCallback(interstitialCallback);
    }
}
