// Stand-in for the Smaato SDK's rewarded loader: any ad space fills, a missing one is an invalid request; no network.
package com.smaato.sdk.rewarded;

import android.text.TextUtils;

public final class RewardedInterstitial {
    public static void setMediationNetworkName(String name) {
    }

    public static void setMediationNetworkSDKVersion(String version) {
    }

    public static void setMediationAdapterVersion(String version) {
    }

    public static void loadAd(String adSpaceId, EventListener listener) {
        if (TextUtils.isEmpty(adSpaceId)) {
            listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.INVALID_REQUEST));
        } else {
            listener.onAdLoaded(new RewardedInterstitialAd(listener));
        }
    }
}
