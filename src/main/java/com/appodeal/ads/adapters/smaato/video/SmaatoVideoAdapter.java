/*
 * Loads and shows Smaato interstitials through Appodeal's unified video interface. load creates a
 * SmaatoInterstitialListener for the video callback, sets mediation details on the static
 * Interstitial entry point when a network name is present, and starts loading. show takes the
 * loaded ad back from that listener and presents it in the given activity.
 */
package com.appodeal.ads.adapters.smaato.video;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.adapters.smaato.SmaatoInterstitialListener;
import com.appodeal.ads.adapters.smaato.SmaatoNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;

public final class SmaatoVideoAdapter extends UnifiedVideo {

    /**
     * Shared by load, show and onDestroy. Each load replaces it, and destroy resets it to null.
     */
    SmaatoInterstitialListener listener;

    @Override
    public final void load(Activity activity, UnifiedAdParams adParams, Object requestParams, UnifiedAdCallback adCallback) throws Exception {
        SmaatoNetwork.SmaatoAdRequest adRequest = (SmaatoNetwork.SmaatoAdRequest) requestParams;
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        listener = new SmaatoInterstitialListener(callback);
        // A null or empty network name skips all three mediation setters.
        if (!TextUtils.isEmpty(adRequest.mediationNetworkName)) {
            Interstitial.setMediationNetworkName(adRequest.mediationNetworkName);
            Interstitial.setMediationNetworkSDKVersion(Appodeal.getVersion());
            Interstitial.setMediationAdapterVersion(adRequest.mediationAdapterVersion);
        }
        Interstitial.loadAd(adRequest.adSpaceId, listener);
    }

    @Override
    public final void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        InterstitialAd ad = listener != null ? listener.getAd() : null;
        // Show fails when there is no listener, no loaded ad yet, or the ad is no longer available
        // for presentation.
        if (ad == null || !ad.isAvailableForPresentation()) {
            callback.onAdShowFailed();
        } else {
            // The listener is marked shown before showAd, mirroring the rewarded adapter, so that
            // errors during presentation are reported as show failures. Here showAd takes the
            // activity as its argument.
            listener.markShown();
            ad.showAd(activity);
        }
    }

    @Override
    public final void onDestroy() {
        if (listener != null) {
            listener.destroy();
            listener = null;
        }
    }
}
