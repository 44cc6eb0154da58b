/*
 * Creates a new StartApp adapter for each of six ad formats; these factory methods use raw types.
 * StartAppAdRequest supplies the AdPreferences a load uses: getAdPreferences builds a fresh
 * instance and passes it through applyPreferences. A caller can also call applyPreferences
 * directly on a preferences subclass of its own.
 */
package com.appodeal.ads.adapters.startapp;

import android.content.Context;

import com.appodeal.ads.adapters.startapp.interstitial.StartAppInterstitial;
import com.appodeal.ads.adapters.startapp.banner.StartAppBannerAdapter;
import com.appodeal.ads.adapters.startapp.mrec.StartAppMrec;
import com.appodeal.ads.adapters.startapp.nativead.StartAppNativeAdapter;
import com.appodeal.ads.adapters.startapp.rewarded.StartAppRewardedAdapter;
import com.appodeal.ads.adapters.startapp.video.StartAppVideoAdapter;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;
import com.startapp.sdk.adsbase.model.AdPreferences;

/**
 * The StartApp network: makes its adapters; a request gives the ad preferences to load with.
 */
public final class StartAppNetwork {

    public UnifiedBanner createBanner() {
        return new StartAppBannerAdapter();
    }

    public UnifiedMrec createMrec() {
        return new StartAppMrec();
    }

    public UnifiedInterstitial createInterstitial() {
        return new StartAppInterstitial();
    }

    public UnifiedRewarded createRewarded() {
        return new StartAppRewardedAdapter();
    }

    public UnifiedVideo createVideo() {
        return new StartAppVideoAdapter();
    }

    public UnifiedNative createNative() {
        return new StartAppNativeAdapter();
    }

    public static final class StartAppAdRequest {

        public AdPreferences getAdPreferences(Context context) {
            // A new AdPreferences is made on each call, so one request's preferences are never
            // shared with another's.
            return applyPreferences(context, new AdPreferences());
        }

        /**
         * The generic return type hands back the same subclass that was passed in, so a caller
         * keeps its specific preferences type. Here the instance is returned unchanged and the
         * context is not read.
         */
        public <T extends AdPreferences> T applyPreferences(Context context, T preferences) {
            return preferences;
        }
    }
}
