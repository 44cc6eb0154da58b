/*
 * Creates a fresh Smaato adapter for each ad format, each typed to SmaatoAdRequest, the request
 * holder built from the server's network JSON. The banner and interstitial listeners share
 * toLoadingError, which turns an SDK error enum into a LoadingError by its constant name.
 */
package com.appodeal.ads.adapters.smaato;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.smaato.banner.SmaatoBanner;
import com.appodeal.ads.adapters.smaato.interstitial.SmaatoInterstitial;
import com.appodeal.ads.adapters.smaato.mrec.SmaatoMrecAdapter;
import com.appodeal.ads.adapters.smaato.rewarded.SmaatoRewardedAdapter;
import com.appodeal.ads.adapters.smaato.video.SmaatoVideoAdapter;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;

import org.json.JSONObject;

/**
 * The Smaato network: makes its adapters, reads the ad space and mediation details from the
 * server's network JSON, and maps Smaato's error names to load errors.
 */
public final class SmaatoNetwork {

    public UnifiedBanner<SmaatoAdRequest> createBanner() {
        return new SmaatoBanner();
    }

    public UnifiedMrec<SmaatoAdRequest> createMrec() {
        return new SmaatoMrecAdapter();
    }

    public UnifiedInterstitial<SmaatoAdRequest> createInterstitial() {
        return new SmaatoInterstitial();
    }

    public UnifiedRewarded<SmaatoAdRequest> createRewarded() {
        return new SmaatoRewardedAdapter();
    }

    public UnifiedVideo<SmaatoAdRequest> createVideo() {
        return new SmaatoVideoAdapter();
    }

    /**
     * Banner and interstitial errors share their names; anything not listed counts as no fill.
     */
    static LoadingError toLoadingError(Enum<?> error) {
        // Matching on name() rather than on the enum type lets BannerError and InterstitialError
        // share one switch. An INVALID_REQUEST constant of either maps to IncorrectAdunit, and any
        // name outside the three cases falls to NoFill.
        switch (error.name()) {
            case "NETWORK_ERROR":
                return LoadingError.ConnectionError;
            case "INVALID_REQUEST":
                return LoadingError.IncorrectAdunit;
            case "INTERNAL_ERROR":
                return LoadingError.InternalError;
            default:
                return LoadingError.NoFill;
        }
    }

    /**
     * The fields are final and are read once from the JSON when the request is built.
     */
    public static final class SmaatoAdRequest {
        public final String adSpaceId;
        public final String mediationNetworkName;
        public final String mediationAdapterVersion;

        /**
         * optString returns an empty string for an absent key, so each field is non-null even when
         * the JSON lacks it.
         */
        public SmaatoAdRequest(JSONObject json) {
            adSpaceId = json.optString("ad_space_id");
            mediationNetworkName = json.optString("mediation_network_name");
            mediationAdapterVersion = json.optString("mediation_adapter_version");
        }
    }
}
