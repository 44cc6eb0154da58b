package com.meldezo.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one filled AdColony interstitial per zone: a request for a zone that still holds an
 * unexpired one gets it at once, with its events now going to the new listener. An opened or
 * expiring interstitial is discarded.
 */
final class AdColonyAdapter {
    /**
     * Keyed by zone id, with at most one wrapper per zone; a new fill replaces the old entry.
     */
    private static final Map<String, AdColonyInterstitialWrapper> interstitials = new HashMap<>();

    static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        AdColonyInterstitialWrapper cached = interstitials.get(zoneId);
        // An expired entry is not removed here; the fill of the fresh request overwrites it.
        if (cached != null && !cached.isExpired()) {
            // From now on the cached interstitial's events go to the newest listener only.
            cached.setListener(listener);
            listener.onRequestFilled(cached.getInterstitial());
            return;
        }
        AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial interstitial) {
                AdColonyInterstitialWrapper wrapper = new AdColonyInterstitialWrapper(interstitial);
                wrapper.setListener(listener);
                interstitials.put(zoneId, wrapper);
                listener.onRequestFilled(interstitial);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                listener.onRequestNotFilled(zone);
            }
        }, null);
    }

    static void discardInterstitial(AdColonyInterstitialWrapper wrapper) {
        // Removes the entry only while the map still holds this exact wrapper, so discarding an
        // older wrapper cannot drop a newer fill for the same zone.
        if (interstitials.get(wrapper.getZoneId()) == wrapper) {
            interstitials.remove(wrapper.getZoneId());
        }
    }
}
