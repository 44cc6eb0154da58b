package com.appodeal.ads.adapters.adcolony;

import com.adcolony.sdk.AdColonyAdOptions;
import com.appodeal.ads.adapters.adcolony.rewarded.AdColonyRewarded;
import com.appodeal.ads.adapters.adcolony.video.AdColonyVideo;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;

/**
 * The AdColony network: makes its adapters; each request names the zone to fill.
 */
public final class AdcolonyV3Network {

    public UnifiedRewarded createRewarded() {
        return new AdColonyRewarded();
    }

    public UnifiedVideo createVideo() {
        return new AdColonyVideo();
    }

    public static final class AdColonyParams {
        public final String zoneId;
        public final AdColonyAdOptions adOptions;

        public AdColonyParams(String zoneId, AdColonyAdOptions adOptions) {
            this.zoneId = zoneId;
            this.adOptions = adOptions;
        }
    }
}
