/*
 * Loads a Smaato interstitial through the static Interstitial API and shows it later. load creates
 * a SmaatoInterstitialListener bound to the callback, sets mediation details when a network name
 * is given, and calls Interstitial.loadAd with that listener. show reads the ad back through the
 * listener's getAd. onDestroy releases the listener, after which show reports failure.
 */
package com.appodeal.ads.adapters.smaato.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.adapters.smaato.SmaatoInterstitialListener;
import com.appodeal.ads.adapters.smaato.SmaatoNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;

public final class SmaatoInterstitial extends UnifiedInterstitial {

    /**
     * The adapter's only state: load creates it, show reads it and onDestroy clears it.
     */
    SmaatoInterstitialListener listener;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adIdentifier,
                     UnifiedAdCallback adCallback) throws Exception {
        SmaatoNetwork.SmaatoAdRequest request = (SmaatoNetwork.SmaatoAdRequest) adIdentifier;
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;
        listener = new SmaatoInterstitialListener(callback);
        if (!TextUtils.isEmpty(request.mediationNetworkName)) {
            // These setters are static on Interstitial, so they apply at class level rather than
            // to this one request.
            Interstitial.setMediationNetworkName(request.mediationNetworkName);
            Interstitial.setMediationNetworkSDKVersion(Appodeal.getVersion());
            Interstitial.setMediationAdapterVersion(request.mediationAdapterVersion);
        }
        Interstitial.loadAd(request.adSpaceId, listener);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;
        // Show fails when load never ran, after onDestroy, when the listener holds no ad, or when
        // the ad is not available for presentation.
        InterstitialAd interstitial = listener != null ? listener.getAd() : null;
        if (interstitial != null && interstitial.isAvailableForPresentation()) {
            // The listener is marked before showAd begins the presentation.
            listener.markShown();
            interstitial.showAd(activity);
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.destroy();
            listener = null;
        }
    }
}
