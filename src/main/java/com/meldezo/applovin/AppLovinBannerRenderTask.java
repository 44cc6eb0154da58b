/*
 * Builds an AppLovin banner view for a loaded ad inside the loader's BannerView and reports the
 * banner as loaded.
 */
package com.meldezo.applovin;

import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;

final class AppLovinBannerRenderTask implements Runnable {
    final AppLovinBannerLoader loader;
    final AppLovinAdClickListener clickListener;
    final AppLovinAd ad;

    AppLovinBannerRenderTask(AppLovinBannerLoader loader, AppLovinAdClickListener clickListener, AppLovinAd ad)
    {
        this.loader = loader;
        this.clickListener = clickListener;
        this.ad = ad;
    }

    @Override
    public final void run()
    {
        // If the banner was destroyed before this task ran, nothing is built and onBannerLoaded is
        // never called.
        if (this.loader.bannerView != null)
        {
            this.loader.bannerView.setBannerHeight(50);
            this.loader.adView = new AppLovinAdView(this.loader.sdk, AppLovinAdSize.BANNER, this.loader.bannerView.getContext());
            this.loader.adView.setAdClickListener(this.clickListener);
            this.loader.adView.renderAd(this.ad);
            // -1 is MATCH_PARENT, so the ad view fills the BannerView in both directions.
            this.loader.bannerView.addView(this.loader.adView, new FrameLayout.LayoutParams(-1, -1));
            this.loader.listener.onBannerLoaded(this.loader.bannerView);
        }
    }
}
