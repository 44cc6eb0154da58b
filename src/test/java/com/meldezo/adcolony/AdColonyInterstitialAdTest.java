/*
 * Checks AdColonyInterstitialAd's loading, showing and failure reporting by recording each
 * FullScreenAdListener callback, in order, as a string. The rewarded test loads one zone twice and
 * shows the second ad. The failure test covers a missing zone and an unknown one. It also reads
 * the reward dispatcher's private listener list by reflection to check that destroying an unfilled
 * rewarded ad leaves the list at its former size.
 */
package com.meldezo.adcolony;

import com.adcolony.sdk.AdColony;
import com.appodeal.ads.adapters.Drive;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.FullScreenAdObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdColonyInterstitialAdTest {

    /**
     * Keeps the last loaded ad so that the test can call show on it. Errors are appended through
     * string concatenation, so the assertions compare them as text such as "failed NoFill".
     */
    static final class Events implements FullScreenAdListener {
        final List<String> events = new ArrayList<>();
        FullScreenAdObject ad;

        public void onFullScreenAdLoaded(FullScreenAdObject ad) {
            this.ad = ad;
            events.add("loaded");
        }

        public void onFullScreenAdFailedToLoad(AdError error) {
            events.add("failed " + error);
        }

        public void onFullScreenAdExpired() {
            events.add("expired");
        }

        public void onFullScreenAdFailedToShow(AdError error) {
            events.add("showFailed " + error);
        }

        public void onFullScreenAdShown() {
            events.add("shown");
        }

        public void onFullScreenAdClicked() {
            events.add("clicked");
        }

        public void onFullScreenAdClosed(boolean finished) {
            events.add("closed " + finished);
        }

        public void onFullScreenAdCompleted() {
            events.add("completed");
        }

        /**
         * Always 0; no assertion reads it.
         */
        public int getPlacementId() {
            return 0;
        }
    }

    @Test
    public void rewardedZoneLoadsShowsAndCompletes() throws Exception {
        // AdColony is configured with the "zone" zone before any load, so a request for "zone" can
        // fill and "unknown" cannot.
        AdColony.configure(Drive.activity(), "app", "zone");
        // AdColony has one reward listener, which the adapter tests may have taken.
        AdColony.setRewardListener(AdColonyRewardDispatcher.getInstance());
        Events first = new Events();
        new AdColonyInterstitialAd(first, true).loadAd(new JSONObject().put("zone_id", "zone"));
        // A second request for the zone takes over the filled interstitial.
        Events second = new Events();
        new AdColonyInterstitialAd(second, true).loadAd(new JSONObject().put("zone_id", "zone"));
        // show is called with a null argument, and the assertions expect a full shown, completed
        // and closed sequence from it.
        second.ad.show(null);
        assertEquals(Arrays.asList("loaded"), first.events);
        assertEquals(Arrays.asList("loaded", "shown", "completed", "closed true"), second.events);
        // Once shown, it is spent: the first ad reports it expired.
        first.ad.show(null);
        assertEquals(Arrays.asList("loaded", "expired"), first.events);
    }

    @Test
    public void badZonesFailToLoad() throws Exception {
        Events missing = new Events();
        // With no "zone_id" at all, the load fails as InternalError rather than NoFill.
        new AdColonyInterstitialAd(missing, false).loadAd(new JSONObject());
        Events unknown = new Events();
        new AdColonyInterstitialAd(unknown, false).loadAd(new JSONObject().put("zone_id", "unknown"));
        assertEquals(Arrays.asList("failed InternalError"), missing.events);
        assertEquals(Arrays.asList("failed NoFill"), unknown.events);
        // a rewarded ad that never filled leaves the reward dispatcher when it is destroyed
        Field field = AdColonyRewardDispatcher.class.getDeclaredField("listeners");
        // The listeners field is private, so it is opened by reflection before it is read.
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(AdColonyRewardDispatcher.getInstance());
        // The count is taken first because earlier loads in this test or other tests may already
        // have added listeners. The assertion after destroy needs only that the size returns to
        // this value.
        int registered = listeners.size();
        AdColonyInterstitialAd unfilled = new AdColonyInterstitialAd(new Events(), true);
        unfilled.loadAd(new JSONObject().put("zone_id", "unknown"));
        unfilled.destroy();
        assertEquals(registered, listeners.size());
    }
}
