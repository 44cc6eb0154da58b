/*
 * Selects and prepares the exchange's ad units for one request. getAdUnits filters the "sdk" array
 * by an ad type bit mask and copies each match along with its network's price floor.
 * prepareAdUnits then adds the bid experiment to those copies, and findAdUnit looks one up by its
 * "id". AdRequestData holds the inputs for these helpers, read from the network JSON.
 */
package com.appodeal.ads.adapters.appodealx;

import android.app.Activity;

import com.appodeal.ads.adapters.appodealx.banner.MeldeZoBannerAdapter;
import com.appodeal.ads.adapters.appodealx.interstitial.MeldeZoInterstitialAdapter;
import com.appodeal.ads.adapters.appodealx.nativead.NativeAdAdapter;
import com.appodeal.ads.adapters.appodealx.rewarded.RewardedAdapter;
import com.appodeal.ads.adapters.appodealx.video.VideoAdapter;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AppodealX exchange network: makes its adapters, and picks the ad units of one ad type from
 * the server's network JSON.
 */
public final class AppodealXNetwork {

    public UnifiedBanner<AdRequestData> createBanner() {
        return new MeldeZoBannerAdapter();
    }

    public UnifiedInterstitial<AdRequestData> createInterstitial() {
        return new MeldeZoInterstitialAdapter();
    }

    public UnifiedNative<AdRequestData> createNative() {
        return new NativeAdAdapter();
    }

    public UnifiedRewarded<AdRequestData> createRewarded() {
        return new RewardedAdapter();
    }

    public UnifiedVideo<AdRequestData> createVideo() {
        return new VideoAdapter();
    }

    /**
     * The ad units whose "ad_type" bits include adType, each with the price floor of its network.
     */
    public static List<JSONObject> getAdUnits(JSONArray sdk, JSONObject priceFloors, int adType) throws JSONException {
        List<JSONObject> adUnits = new ArrayList<>();
        // A null sdk array gives an empty list; getJSONObject throws a JSONException for an entry
        // that is not an object.
        for (int i = 0; sdk != null && i < sdk.length(); i++) {
            JSONObject adUnit = sdk.getJSONObject(i);
            // adType is a bit mask, so an ad unit matches when it shares any bit with it. For
            // example, ad_type 6 matches adType 2 or 4 but not 1. A missing ad_type reads as 0 and
            // never matches.
            if ((adUnit.optInt("ad_type") & adType) != 0) {
                // The string round trip creates a new object, so the price_floor and
                // bid_experiment written later change only the copy and leave the server's sdk
                // array as it was.
                JSONObject copy = new JSONObject(adUnit.toString());
                // The floor is keyed by the unit's "network" value, and a unit with no floor entry
                // gets no price_floor field. getDouble throws a JSONException if that entry is not
                // a number.
                if (priceFloors != null && priceFloors.has(adUnit.optString("network"))) {
                    copy.put("price_floor", priceFloors.getDouble(adUnit.optString("network")));
                }
                adUnits.add(copy);
            }
        }
        return adUnits;
    }

    /**
     * Hands the bid experiment to each ad unit, so the exchange bids under it.
     */
    public static void prepareAdUnits(Activity activity, JSONObject bidExperiment, List<JSONObject> adUnits) throws JSONException {
        // When there is no bid experiment, the units are returned unchanged.
        if (bidExperiment != null) {
            for (JSONObject adUnit : adUnits) {
                // Writes into the given JSONObjects themselves, so callers see the change through
                // their own list; every unit receives the same experiment object.
                adUnit.put("bid_experiment", bidExperiment);
            }
        }
    }

    /**
     * Returns the first unit whose "id" equals id, or null if none does. A null id matches
     * nothing, because equals(null) is false.
     */
    public static JSONObject findAdUnit(String id, List<JSONObject> adUnits) {
        for (JSONObject adUnit : adUnits) {
            if (adUnit.optString("id").equals(id)) {
                return adUnit;
            }
        }
        return null;
    }

    public static final class AdRequestData {
        public final JSONArray sdk;
        public final JSONObject price_floors;
        public final JSONObject bid_experiment;
        public final String publisher_id;

        /**
         * Each field has a fallback when its key is absent: sdk, price_floors and bid_experiment
         * become null, and publisher_id takes optString's empty default.
         */
        public AdRequestData(JSONObject json) {
            sdk = json.optJSONArray("sdk");
            price_floors = json.optJSONObject("price_floors");
            bid_experiment = json.optJSONObject("bid_experiment");
            publisher_id = json.optString("publisher_id");
        }
    }
}
