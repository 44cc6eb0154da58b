/*
 * Creates the InMobi adapters, one for each of six formats, and defines the per-request placement
 * parameter together with extras shared across requests.
 */
package com.appodeal.ads.adapters.inmobi;

import com.appodeal.ads.adapters.inmobi.banner.InmobiBanner;
import com.appodeal.ads.adapters.inmobi.nativead.InmobiNativeAdapter;
import com.appodeal.ads.adapters.inmobi.rewarded.InmobiRewardedAdapter;
import com.appodeal.ads.adapters.inmobi.video.InmobiVideoAdapter;
import com.appodeal.ads.adapters.inmobi.interstitial.InmobiInterstitial;
import com.appodeal.ads.adapters.inmobi.mrec.InmobiMrec;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * The InMobi network: makes its adapters; a request names the placement.
 */
public final class InmobiNetwork {

    public UnifiedBanner createBanner() {
        return new InmobiBanner();
    }

    public UnifiedMrec createMrec() {
        return new InmobiMrec();
    }

    public UnifiedInterstitial createInterstitial() {
        return new InmobiInterstitial();
    }

    public UnifiedRewarded createRewarded() {
        return new InmobiRewardedAdapter();
    }

    public UnifiedVideo createVideo() {
        return new InmobiVideoAdapter();
    }

    public UnifiedNative createNative() {
        return new InmobiNativeAdapter();
    }

    /**
     * Per-request parameters. The static extras map is a single HashMap for the whole class, so an
     * entry put into it stays visible to every InmobiParams user until it is removed.
     */
    public static final class InmobiParams {
        /**
         * Request extras shared by every InMobi ad.
         */
        public static final Map<String, String> extras = new HashMap<>();

        /**
         * The InMobi placement ID, held as a long. Each request has its own, unlike the static
         * extras map.
         */
        public final long placementId;

        public InmobiParams(long placementId) {
            this.placementId = placementId;
        }
    }
}
