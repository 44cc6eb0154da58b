/*
 * Creates the AdMob rewarded adapter and turns AdMob's integer load error codes into LoadingError
 * values.
 */
package com.appodeal.ads.adapters.admob;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.admob.rewarded.AdmobRewardedAd;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.google.android.gms.ads.AdRequest;

/**
 * The AdMob network: makes its adapter and maps the SDK's load error codes.
 */
public final class AdmobNetwork {

    public UnifiedRewarded createRewarded() {
        return new AdmobRewardedAd();
    }

    public static LoadingError toLoadingError(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return LoadingError.IncorrectAdunit;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return LoadingError.ConnectionError;
            case AdRequest.ERROR_CODE_NO_FILL:
                return LoadingError.NoFill;
            // Any code not listed above, including one the SDK adds later, is reported as
            // InternalError.
            default:
                return LoadingError.InternalError;
        }
    }

    /**
     * Pairs the ad unit ID of one load with the AdRequest already built for it.
     */
    public static final class ServerParams {
        public final String adUnitId;
        public final AdRequest adRequest;

        public ServerParams(String adUnitId, AdRequest adRequest) {
            this.adUnitId = adUnitId;
            this.adRequest = adRequest;
        }
    }
}
