/*
 * Loads and shows a full-screen myTarget interstitial for the unified mediation layer. load builds
 * the SDK ad from the slot id in the network config, copies custom parameters into it and attaches
 * an InterstitialListener that turns SDK events into callback calls. show and onDestroy then act
 * on the ad kept in the shared field.
 */
package com.appodeal.ads.adapters.mytarget.interstitial;

import android.app.Activity;

import com.appodeal.ads.adapters.mytarget.MyTargetNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.my.target.ads.InterstitialAd;

public final class InterstitialAdapter extends UnifiedInterstitial {

    /**
     * Set by load and cleared by onDestroy. show checks it for null, so a show before load or
     * after destroy reports onAdShowFailed instead of throwing.
     */
    private InterstitialAd ad;

    @Override
    public final void load(
            Activity activity,
            UnifiedAdParams unifiedAdParams,
            Object adObject,
            UnifiedAdCallback adCallback) throws Exception {
        MyTargetNetwork.MyTargetNetworkConfig networkConfig = (MyTargetNetwork.MyTargetNetworkConfig) adObject;
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;

        ad = new InterstitialAd(networkConfig.slotId, activity);
        networkConfig.fillCustomParams(ad.getCustomParams());
        ad.setListener(new InterstitialListener(callback));
        ad.load();
    }

    @Override
    public final void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;
        if (ad != null) {
            ad.show();
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public final void onDestroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

}
