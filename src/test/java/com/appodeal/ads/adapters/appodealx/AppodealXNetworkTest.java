/*
 * A single Robolectric test feeds the same unit list to every AppodealXNetwork format, checks
 * which unit each format picks, and then checks that an empty list fails. Banner and native are
 * loaded directly. The full-screen formats go through HostParams.loadAndShow, which shows only
 * after a loaded event.
 */
package com.appodeal.ads.adapters.appodealx;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** AppodealX picks the ad units of the format, over their floors, and the exchange's best bid wins. */
@RunWith(RobolectricTestRunner.class)
public class AppodealXNetworkTest {
    // ad_type bits: 1 interstitial, 2 video, 4 banner, 128 rewarded, 512 native
    private static final String UNITS = "{\"publisher_id\":\"pub\",\"price_floors\":{\"applovin\":5.0},\"sdk\":["
            + "{\"id\":\"a1\",\"network\":\"adcolony\",\"ad_type\":647,\"ecpm\":2.5,\"title\":\"Tanks\"},"
            + "{\"id\":\"a2\",\"network\":\"applovin\",\"ad_type\":647,\"ecpm\":3.0},"
            + "{\"id\":\"a3\",\"network\":\"mraid\",\"ad_type\":1,\"ecpm\":9.0}]}";

    @Test
    public void eachFormatLoadsTheBestUnitOverItsFloorAndShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostParams params = new HostParams();
        AppodealXNetwork network = new AppodealXNetwork();

        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        // Two units carry the banner bit: a1 at 2.5 and a2 at 3.0. a2's network has a floor of
        // 5.0, so a1 is expected to win despite its lower ecpm, and height 50 comes from the
        // default HostParams.
        network.createBanner().load(activity, params, data(UNITS), banner);
        assertEquals(List.of("loaded"), banner.events);
        assertEquals("a1", banner.adInfo.getString("id"));
        assertEquals("adcolony", banner.adInfo.getString("demand_source"));
        assertEquals(50, banner.height);

        UnifiedNativeCallback nativeAd = new UnifiedNativeCallback();
        network.createNative().load(activity, params, data(UNITS), nativeAd);
        // Native uses the same units as banner, so the title is expected to come from a1's entry.
        assertEquals("Tanks", nativeAd.ads.get(0).getTitle());

        UnifiedInterstitialCallback interstitial = new UnifiedInterstitialCallback();
        // a3 carries only the interstitial bit and bids 9.0, with no floor for its network, so it
        // beats a1 here. The 9.0 is read back from adInfo.
        assertEquals(List.of("loaded", "shown", "closed"),
                params.loadAndShow(activity, network.createInterstitial(), data(UNITS), interstitial));
        assertEquals(9.0, interstitial.adInfo.getDouble("ecpm"), 0);
        // Rewarded and video fall to a1, the only unit of those formats over its floor, and both
        // are expected to report finished.
        assertEquals(List.of("loaded", "shown", "finished", "closed"),
                params.loadAndShow(activity, network.createRewarded(), data(UNITS), new UnifiedRewardedCallback()));
        assertEquals(List.of("loaded", "shown", "finished", "closed"),
                params.loadAndShow(activity, network.createVideo(), data(UNITS), new UnifiedVideoCallback()));

        UnifiedRewardedCallback none = new UnifiedRewardedCallback();
        // With an empty sdk array no unit qualifies, and since show is skipped after a failure,
        // the events stop at failed.
        params.loadAndShow(activity, network.createRewarded(), data("{\"sdk\":[]}"), none);
        assertEquals(List.of("failed"), none.events);
        assertEquals(LoadingError.NoFill, none.loadingError);
    }

    private static AppodealXNetwork.AdRequestData data(String json) throws Exception {
        return new AppodealXNetwork.AdRequestData(new JSONObject(json));
    }
}
