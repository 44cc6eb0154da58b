/*
 * Serves the unified video ad type through Chartboost's interstitial calls with the "Video"
 * location, which keeps it apart from the "Interstitial" location. load registers its callback
 * with the shared ChartboostNetwork instance and either reports a cached ad at once or starts
 * caching. show displays only when an ad is cached and otherwise reports a show failure; onDestroy
 * unregisters the callback from load.
 */
package com.appodeal.ads.adapters.chartboost.video;

import android.app.Activity;

import com.appodeal.ads.adapters.chartboost.ChartboostNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.chartboost.sdk.Chartboost;

public final class ChartboostVideo extends UnifiedVideo {
    private UnifiedVideoCallback videoCallback;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        videoCallback = (UnifiedVideoCallback) callback;
        ChartboostNetwork.getInstance().addCallback(videoCallback);
        if (Chartboost.hasInterstitial("Video")) {
            videoCallback.onAdLoaded();
        } else {
            Chartboost.cacheInterstitial("Video");
        }
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        // A failure goes to the callback passed to show, not to the one stored by load.
        UnifiedVideoCallback videoCallback = (UnifiedVideoCallback) callback;
        if (Chartboost.hasInterstitial("Video")) {
            Chartboost.showInterstitial("Video");
        } else {
            videoCallback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        ChartboostNetwork.getInstance().removeCallback(videoCallback);
    }
}
