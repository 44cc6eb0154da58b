/*
 * Loads an AppLovin banner into an AppLovinAdView whose size depends on whether the placement
 * needs a leaderboard, and hands the view and the ad's size to the unified banner callback. One
 * listener serves as both the load listener and the click listener. The view stays alive until
 * onDestroy destroys it.
 */
package com.appodeal.ads.adapters.applovin.banner;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.appodeal.ads.adapters.applovin.ApplovinNetwork;
import com.appodeal.ads.adapters.applovin.AppLovinAdListener;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;

public final class AppLovinBannerAd extends UnifiedBanner {

    private AppLovinAdView adView;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object serverParams,
                     UnifiedAdCallback callback) throws Exception {
        UnifiedBannerParams bannerParams = (UnifiedBannerParams) adParams;
        ApplovinNetwork.ServerParams params = (ApplovinNetwork.ServerParams) serverParams;
        UnifiedBannerCallback unifiedBannerCallback = (UnifiedBannerCallback) callback;
        // When needLeaderBoard returns true the LEADER size is used; otherwise the standard BANNER
        // size is used.
        AppLovinAdSize appLovinAdSize = bannerParams.needLeaderBoard(activity) ?
                AppLovinAdSize.LEADER : AppLovinAdSize.BANNER;
        adView = new AppLovinAdView(params.sdk, appLovinAdSize, params.zoneId, activity);
        AppLovinBannerListener listener = new AppLovinBannerListener(unifiedBannerCallback, adView);
        adView.setAdLoadListener(listener);
        adView.setAdClickListener(listener);
        // With auto-destroy off, onDestroy is the place where the view is released.
        adView.setAutoDestroy(false);
        adView.loadNextAd();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Holds the view so that adReceived can pass it on; the callback field comes from the base
     * listener.
     */
    static final class AppLovinBannerListener extends AppLovinAdListener<UnifiedBannerCallback> {

        private final AppLovinAdView adView;

        AppLovinBannerListener(UnifiedBannerCallback callback, AppLovinAdView appLovinAdView) {
            super(callback);
            adView = appLovinAdView;
        }

        @Override
        public final void adReceived(AppLovinAd appLovinAd) {
            // The width and height come from the received ad's size, not from the size requested
            // in load.
            callback.onAdLoaded(adView, appLovinAd.getSize().getWidth(), appLovinAd.getSize().getHeight());
        }
    }
}
