/*
 * Requests one AppLovin banner for an ad token and holds the shared state that the load listener
 * and render task fill in. load first gives the BannerView a destroy runnable, then asks the ad
 * service for the next ad. The runnable tears down the AppLovin view and clears bannerView.
 */
package com.meldezo.applovin;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinSdk;
import com.meldezo.sdk.BannerListener;
import com.meldezo.sdk.BannerView;

final class AppLovinBannerLoader {
    AppLovinAdView adView;
    BannerView bannerView;

    private String adToken;
    AppLovinSdk sdk;
    BannerListener listener;

    private Runnable destroyRunnable = new Runnable() {
        @Override
        public final void run() {
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            // With bannerView cleared, a render task that runs after destruction skips rendering
            // entirely.
            bannerView = null;
        }
    };

    AppLovinBannerLoader(BannerView bannerView, String adToken, AppLovinSdk sdk,
                         BannerListener listener) {
        this.bannerView = bannerView;
        this.adToken = adToken;
        this.sdk = sdk;
        this.listener = listener;
    }

    final void load() {
        bannerView.setDestroyRunnable(destroyRunnable);
        AppLovinAdService adService = sdk.getAdService();
        adService.loadNextAdForAdToken(adToken,
                new ApplovinBannerListener(this, listener));
    }
}
