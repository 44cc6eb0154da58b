/*
 * Supplies the InnerActive adapters for the banner, MREC, interstitial and native formats, and
 * holds the per-request parameters they load with. Each adapter is typed on AdRequest. An
 * AdRequest is built from the server's network JSON plus the user's restricted data. Its URL also
 * goes to the MRAID superclass as the starting markup.
 */
package com.appodeal.ads.adapters.inneractive;

import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.adapters.inneractive.banner.InneractiveMraidBanner;
import com.appodeal.ads.adapters.inneractive.interstitial.InneractiveMraidInterstitial;
import com.appodeal.ads.adapters.inneractive.mrec.InneractiveMraidMrec;
import com.appodeal.ads.adapters.inneractive.nativead.InneractiveNative;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;

import org.json.JSONObject;

/**
 * The InnerActive network: makes its adapters, and reads each request's minimum download speed
 * and server URL from the server's network JSON.
 */
public final class InnerActiveNetwork {

    /**
     * Each call builds a new adapter, so no adapter state carries over between loads.
     */
    public UnifiedBanner<AdRequest> createBanner() {
        return new InneractiveMraidBanner();
    }

    public UnifiedMrec<AdRequest> createMrec() {
        return new InneractiveMraidMrec();
    }

    public UnifiedInterstitial<AdRequest> createInterstitial() {
        return new InneractiveMraidInterstitial();
    }

    public UnifiedNative<AdRequest> createNative() {
        return new InneractiveNative();
    }

    /**
     * The markup of an MRAID request is the server URL until the server's answer replaces it.
     */
    public static final class AdRequest extends UnifiedMraidNetworkParams {
        /**
         * Null when the JSON has no "min_score" key, so an absent key stays distinct from zero; a
         * present but non-numeric value becomes 0 through optInt.
         */
        public final Integer minScore;
        public final JSONObject json;
        /**
         * Holds the same value that the constructor passes to the superclass; optString yields a
         * string even when "url" is missing.
         */
        public final String serverUrl;

        public AdRequest(JSONObject json, RestrictedData restrictedData) {
            super(json.optString("url"), 0, 0, 0, restrictedData);
            this.minScore = json.has("min_score") ? json.optInt("min_score") : null;
            this.json = json;
            this.serverUrl = json.optString("url");
        }

        /**
         * Passes this request to the general Builder constructor, so the builder's type is
         * UnifiedMraidNetworkParams.Builder rather than one specific to AdRequest.
         */
        public UnifiedMraidNetworkParams.Builder newBuilder() {
            return new UnifiedMraidNetworkParams.Builder(this);
        }
    }
}
