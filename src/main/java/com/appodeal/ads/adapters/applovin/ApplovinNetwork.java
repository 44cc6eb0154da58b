/*
 * Creates the AppLovin banner, MREC and native adapters, and defines the parameter bundle that
 * each request receives.
 */
package com.appodeal.ads.adapters.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.adapters.applovin.banner.AppLovinBannerAd;
import com.appodeal.ads.adapters.applovin.mrec.AppLovinMrecAd;
import com.appodeal.ads.adapters.applovin.nativead.AppLovinNativeAd;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedNative;

import org.json.JSONObject;

/**
 * The AppLovin network: makes its adapters; a request carries the SDK, the zone and the server's
 * network JSON.
 */
public final class ApplovinNetwork {

    public UnifiedBanner createBanner() {
        return new AppLovinBannerAd();
    }

    public UnifiedMrec createMrec() {
        return new AppLovinMrecAd();
    }

    public UnifiedNative createNative() {
        return new AppLovinNativeAd();
    }

    /**
     * Holds everything one AppLovin request carries: the SDK instance to load with, the zone to
     * fill, the network's JSON for any further settings, and the restricted data. All fields are
     * final and set only by the constructor.
     */
    public static final class ServerParams {
        public final AppLovinSdk sdk;
        public final String zoneId;
        public final JSONObject json;
        public final RestrictedData restrictedData;

        public ServerParams(AppLovinSdk sdk, String zoneId, JSONObject json, RestrictedData restrictedData) {
            this.sdk = sdk;
            this.zoneId = zoneId;
            this.json = json;
            this.restrictedData = restrictedData;
        }
    }
}
