/*
 * Base for AppLovin full-screen ads: load requests the next ad for the token and sends all results
 * through a new AppLovinAdCallback, which later stores the received ad in the ad field.
 */
package com.meldezo.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinSdk;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.FullScreenAdObject;

abstract class AppLovinFullScreenAd extends FullScreenAdObject {
    private String adToken;

    AppLovinSdk sdk;
    protected FullScreenAdListener listener;

    AppLovinAd ad;
    AppLovinAdCallback adListener;

    AppLovinFullScreenAd(String adToken, AppLovinSdk sdk,
                         FullScreenAdListener listener) {
        this.adToken = adToken;
        this.sdk = sdk;
        this.listener = listener;
    }

    public void load() {
        AppLovinAdService adService = sdk.getAdService();
        // A new callback on each load, so a rewarded flag from an earlier load is not carried
        // over.
        adListener = new AppLovinAdCallback(this, listener);
        adService.loadNextAdForAdToken(adToken, adListener);
    }

    @Override
    public void destroy() {
    }
}
