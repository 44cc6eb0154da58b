/*
 * Receives AppLovin load and click events for one banner loader and relays them to a
 * BannerListener.
 */
package com.meldezo.applovin;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.BannerListener;

/**
 * A received banner ad is rendered on the main thread; its clicks reach the banner listener.
 */
final class ApplovinBannerListener implements AppLovinAdLoadListener, AppLovinAdClickListener {
    private final AppLovinBannerLoader loader;
    private final BannerListener listener;

    ApplovinBannerListener(AppLovinBannerLoader loader, BannerListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        // Rendering is posted to the main looper, so it runs on the main thread whatever thread
        // delivered the ad. The task gets the loader and this listener so it can reach both.
        new Handler(Looper.getMainLooper()).post(new AppLovinBannerRenderTask(loader, this, ad));
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The error code is not read, so any failure is reported as NoFill.
        listener.onBannerFailedToLoad(AdError.NoFill);
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        listener.onBannerClicked();
    }
}
