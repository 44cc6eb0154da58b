/*
 * Loads a StartApp banner sized either 728x90 or 320x50, depending on whether Appodeal asks for a
 * leaderboard. load picks the size, stores it in the width and height fields, and then calls
 * loadAd with it. The nested listener keeps a reference to the adapter and reads those fields when
 * the ad arrives, so the callback reports the size that was actually requested. Load failures and
 * clicks are handled by the shared StartAppBannerListener.
 */
package com.appodeal.ads.adapters.startapp.banner;

import android.app.Activity;
import android.view.View;

import com.appodeal.ads.adapters.startapp.StartAppBannerListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.startapp.sdk.ads.banner.Banner;

public final class StartAppBannerAdapter extends UnifiedBanner {

    private Banner banner;
    /**
     * Written by load before loadAd and read by the listener in onReceiveAd.
     */
    int width;
    int height;

    @Override
    public final void load(Activity activity, UnifiedAdParams params, Object requestParams, UnifiedAdCallback adCallback) throws Exception {
        UnifiedBannerParams adParams = (UnifiedBannerParams) params;
        StartAppNetwork.StartAppAdRequest adRequest = (StartAppNetwork.StartAppAdRequest) requestParams;
        UnifiedBannerCallback callback = (UnifiedBannerCallback) adCallback;
        StartAppBannerViewListener listener = new StartAppBannerViewListener(callback, this);
        banner = new Banner(activity, adRequest.getAdPreferences(activity), listener);
        // For example, when needLeaderBoard returns true the request is 728x90. Otherwise it is
        // 320x50.
        if (adParams.needLeaderBoard(activity)) {
            width = 728;
            height = 90;
        } else {
            width = 320;
            height = 50;
        }
        banner.loadAd(width, height);
    }

    @Override
    public final void onDestroy() {
        banner = null;
    }

    /**
     * Reads width and height from the adapter when the event fires, not when the listener is
     * created. They are still unset at construction.
     */
    final static class StartAppBannerViewListener extends StartAppBannerListener<UnifiedBannerCallback> {

        private final StartAppBannerAdapter adapter;

        StartAppBannerViewListener(UnifiedBannerCallback callback, StartAppBannerAdapter adapter) {
            super(callback);
            this.adapter = adapter;
        }

        @Override
        public final void onReceiveAd(View view) {
            callback.onAdLoaded(view, adapter.width, adapter.height);
        }
    }
}
