/*
 * Creates the myTarget adapters for six formats and builds their shared config from the network
 * JSON. The config holds the slot ID and an optional object of custom parameters, which
 * fillCustomParams copies into the SDK's CustomParams.
 */
package com.appodeal.ads.adapters.mytarget;

import com.appodeal.ads.adapters.mytarget.banner.MyTargetBanner;
import com.appodeal.ads.adapters.mytarget.interstitial.InterstitialAdapter;
import com.appodeal.ads.adapters.mytarget.mrec.MrecAdapter;
import com.appodeal.ads.adapters.mytarget.nativead.NativeAdapter;
import com.appodeal.ads.adapters.mytarget.rewarded.RewardedAdapter;
import com.appodeal.ads.adapters.mytarget.video.MyTargetInterstitialVideo;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;
import com.my.target.common.CustomParams;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The myTarget network: makes its adapters, and reads the slot and custom request parameters from
 * the server's network JSON.
 */
public final class MyTargetNetwork {

    public UnifiedBanner<MyTargetNetworkConfig> createBanner() {
        return new MyTargetBanner();
    }

    public UnifiedMrec<MyTargetNetworkConfig> createMrec() {
        return new MrecAdapter();
    }

    public UnifiedNative<MyTargetNetworkConfig> createNative() {
        return new NativeAdapter();
    }

    public UnifiedInterstitial<MyTargetNetworkConfig> createInterstitial() {
        return new InterstitialAdapter();
    }

    public UnifiedRewarded<MyTargetNetworkConfig> createRewarded() {
        return new RewardedAdapter();
    }

    public UnifiedVideo<MyTargetNetworkConfig> createVideo() {
        return new MyTargetInterstitialVideo();
    }

    public static final class MyTargetNetworkConfig {
        public final int slotId;
        private final JSONObject customParams;

        public MyTargetNetworkConfig(JSONObject json) {
            // A missing slot_id reads as 0.
            slotId = json.optInt("slot_id");
            // This is null when custom_params is absent or is not an object, and fillCustomParams
            // then adds nothing.
            customParams = json.optJSONObject("custom_params");
        }

        public void fillCustomParams(CustomParams params) {
            if (customParams != null) {
                // Each key is copied as a string through optString, so numbers and booleans are
                // passed in text form; for example, {"age": 30} sets age to "30".
                for (Iterator<String> keys = customParams.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.setCustomParam(key, customParams.optString(key));
                }
            }
        }
    }
}
