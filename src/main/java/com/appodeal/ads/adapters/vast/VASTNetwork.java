/*
 * Creates the VAST rewarded and video adapters, both typed to VastNetworkParams. Its constructor
 * takes the ad's VAST URL from the "url" key of the network JSON and passes it, with the
 * restricted data, to the shared base params.
 */
package com.appodeal.ads.adapters.vast;

import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.adapters.vast.rewarded.VastRewardedAd;
import com.appodeal.ads.adapters.vast.video.VastVideoAd;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.vast.UnifiedVastNetworkParams;

import org.json.JSONObject;

/**
 * The VAST network: makes its adapters, and reads each request's VAST URL from the server's
 * network JSON.
 */
public final class VASTNetwork {

    public UnifiedRewarded<VastNetworkParams> createRewarded() {
        return new VastRewardedAd();
    }

    public UnifiedVideo<VastNetworkParams> createVideo() {
        return new VastVideoAd();
    }

    public static final class VastNetworkParams extends UnifiedVastNetworkParams {
        public VastNetworkParams(JSONObject json, RestrictedData restrictedData) {
            // optString gives an empty string when "url" is absent, never null.
            super(json.optString("url"), restrictedData);
        }
    }
}
