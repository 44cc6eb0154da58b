/*
 * Creates the MRAID adapters for five formats. All of them are typed to one config object built
 * from the network JSON.
 */
package com.appodeal.ads.adapters.mraid;

import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.adapters.mraid.banner.MraidBanner;
import com.appodeal.ads.adapters.mraid.interstitial.MraidInterstitial;
import com.appodeal.ads.adapters.mraid.mrec.MraidMrec;
import com.appodeal.ads.adapters.mraid.rewarded.MraidRewarded;
import com.appodeal.ads.adapters.mraid.video.MraidVideo;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;

import org.json.JSONObject;

/**
 * The MRAID network: makes its adapters, and reads each request's markup URL and size from the
 * server's network JSON.
 */
public final class MraidNetwork {

    public UnifiedBanner<MraidNetworkConfig> createBanner() {
        return new MraidBanner();
    }

    public UnifiedMrec<MraidNetworkConfig> createMrec() {
        return new MraidMrec();
    }

    public UnifiedInterstitial<MraidNetworkConfig> createInterstitial() {
        return new MraidInterstitial();
    }

    public UnifiedRewarded<MraidNetworkConfig> createRewarded() {
        return new MraidRewarded();
    }

    public UnifiedVideo<MraidNetworkConfig> createVideo() {
        return new MraidVideo();
    }

    public static final class MraidNetworkConfig extends UnifiedMraidNetworkParams {
        public final JSONObject json;

        public MraidNetworkConfig(JSONObject json, RestrictedData restrictedData) {
            // Reads url, width and height from the JSON; optInt gives 0 when a size is missing.
            // The fourth argument of the base params is always 0 here.
            super(json.optString("url"), json.optInt("width"), json.optInt("height"), 0, restrictedData);
            // The whole JSON is kept as well, alongside the values already extracted for the base
            // class.
            this.json = json;
        }
    }
}
