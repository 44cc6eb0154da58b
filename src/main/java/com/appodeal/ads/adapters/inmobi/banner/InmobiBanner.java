/*
 * Loads an InMobi banner as a 320 by 50 view and turns its events into unified banner callbacks.
 * load builds the view for the InmobiParams placement, sizes it, disables auto refresh, attaches
 * BannerListener2 and starts the request. The listener then judges whether a finished load is
 * usable, and the view stays in the banner field until onDestroy.
 */
package com.appodeal.ads.adapters.inmobi.banner;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inmobi.InmobiNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public final class InmobiBanner extends UnifiedBanner {
    InMobiBanner banner;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        InmobiNetwork.InmobiParams params = (InmobiNetwork.InmobiParams) adTypeParams;
        UnifiedBannerCallback bannerCallback = (UnifiedBannerCallback) callback;

        banner = new InMobiBanner(new ContextWrapper(activity), params.placementId);
        // Scales 320 by 50 to pixels by screen density; at density 2.0 the view is 640 by 100, and
        // at 1.5 it is 480 by 75.
        banner.setLayoutParams(new ViewGroup.LayoutParams(Math.round(320 * UnifiedAdUtils.getScreenDensity(activity)), Math.round(50 * UnifiedAdUtils.getScreenDensity(activity))));
        banner.setEnableAutoRefresh(false);
        banner.setListener(new BannerListener2(bannerCallback));
        // The extras come from a static field, so every banner request gets the same values.
        banner.setExtras(InmobiNetwork.InmobiParams.extras);
        banner.load();
    }

    /**
     * Destroys the banner and drops the reference.
     */
    @Override
    public void onDestroy() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    final static class BannerListener2 extends BannerAdEventListener {
        private final UnifiedBannerCallback bannerCallback;

        BannerListener2(UnifiedBannerCallback callback) {
            bannerCallback = callback;
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            // A reported success with no child views counts as invalid assets rather than as a
            // fill.
            if (inMobiBanner == null || inMobiBanner.getChildCount() == 0) {
                bannerCallback.onAdLoadFailed(LoadingError.InvalidAssets);
                return;
            }

            // Passes the nominal 320 by 50 size, not the pixel size set at load.
            bannerCallback.onAdLoaded(inMobiBanner, 320, 50);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (inMobiAdRequestStatus != null) {
                bannerCallback.printError(inMobiAdRequestStatus.getMessage(), inMobiAdRequestStatus.getStatusCode());
            }
            // Always reported as NoFill; the InMobi status is only logged, and only when it is
            // present.
            bannerCallback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            bannerCallback.onAdClicked();
        }
    }
}
