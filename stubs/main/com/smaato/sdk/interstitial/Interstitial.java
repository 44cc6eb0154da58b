// Stand-in for the Smaato SDK's interstitial loader: any ad space fills, a missing one is an invalid request; no network.
package com.smaato.sdk.interstitial;

import android.text.TextUtils;

public final class Interstitial {
    public static void setMediationNetworkName(String name) {
    }

    public static void setMediationNetworkSDKVersion(String version) {
    }

    public static void setMediationAdapterVersion(String version) {
    }

    public static void loadAd(String adSpaceId, EventListener listener) {
        if (TextUtils.isEmpty(adSpaceId)) {
            listener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.INVALID_REQUEST));
        } else {
            listener.onAdLoaded(new InterstitialAd(listener));
        }
    }
}
