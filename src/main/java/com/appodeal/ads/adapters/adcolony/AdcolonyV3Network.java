package com.appodeal.ads.adapters.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.appodeal.ads.adapters.adcolony.rewarded.AdColonyRewarded;
import com.appodeal.ads.adapters.adcolony.video.AdColonyVideo;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AdColony network: starts the SDK with the app and zones of the server's network JSON, and
 * makes its adapters; each request names the zone to fill.
 */
public final class AdcolonyV3Network {

    /**
     * A missing "zones" array configures the SDK with no zones instead of throwing. Each entry is
     * read with optString, so a non-string entry is passed in its string form.
     */
    public void initialize(Activity activity, JSONObject json) {
        JSONArray zones = json.optJSONArray("zones");
        String[] zoneIds = new String[zones != null ? zones.length() : 0];
        for (int i = 0; i < zoneIds.length; i++) {
            zoneIds[i] = zones.optString(i);
        }
        AdColony.configure(activity, json.optString("app_id"), zoneIds);
    }

    public UnifiedRewarded createRewarded() {
        return new AdColonyRewarded();
    }

    public UnifiedVideo createVideo() {
        return new AdColonyVideo();
    }

    /**
     * What one AdColony request needs: the zone to fill and the options for it.
     */
    public static final class AdColonyParams {
        public final String zoneId;
        public final AdColonyAdOptions adOptions;

        public AdColonyParams(String zoneId, AdColonyAdOptions adOptions) {
            this.zoneId = zoneId;
            this.adOptions = adOptions;
        }
    }
}
