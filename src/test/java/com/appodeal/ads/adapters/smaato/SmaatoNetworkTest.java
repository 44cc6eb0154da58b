/*
 * Checks the Smaato adapter's formats with a request naming ad space "130" and the mediation
 * network, and with an empty request. The space request loads every format, and the leaderBoard
 * banner comes back 90 high. The empty request fails MREC, rewarded and interstitial with
 * IncorrectAdunit. The one HostParams object is reused, so leaderBoard stays set for all later
 * loads.
 */
package com.appodeal.ads.adapters.smaato;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmaatoNetworkTest {
    @Test
    public void eachFormatLoadsShowsAndMapsAnInvalidRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostParams params = new HostParams();
        SmaatoNetwork network = new SmaatoNetwork();
        // Both fields go in the request JSON, and the empty request below leaves out both.
        SmaatoNetwork.SmaatoAdRequest space = new SmaatoNetwork.SmaatoAdRequest(new JSONObject()
                .put("ad_space_id", "130").put("mediation_network_name", "appodeal"));
        SmaatoNetwork.SmaatoAdRequest noSpace = new SmaatoNetwork.SmaatoAdRequest(new JSONObject());

        params.leaderBoard = true;
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        network.createBanner().load(activity, params, space, banner);
        assertEquals(List.of("loaded"), banner.events);
        assertEquals(90, banner.height);
        UnifiedMrecCallback mrec = new UnifiedMrecCallback();
        network.createMrec().load(activity, params, noSpace, mrec);
        // A missing ad space maps to IncorrectAdunit, not NoFill.
        assertEquals(LoadingError.IncorrectAdunit, mrec.loadingError);

        assertEquals(List.of("loaded", "shown", "closed"),
                params.loadAndShow(activity, network.createInterstitial(), space, new UnifiedInterstitialCallback()));
        // Video here ends at closed without finished, unlike rewarded on the next call and unlike
        // video in the MRAID and myTarget adapters.
        assertEquals(List.of("loaded", "shown", "closed"),
                params.loadAndShow(activity, network.createVideo(), space, new UnifiedVideoCallback()));
        assertEquals(List.of("loaded", "shown", "finished", "closed"),
                params.loadAndShow(activity, network.createRewarded(), space, new UnifiedRewardedCallback()));

        UnifiedRewardedCallback rewarded = new UnifiedRewardedCallback();
        params.loadAndShow(activity, network.createRewarded(), noSpace, rewarded);
        assertEquals(LoadingError.IncorrectAdunit, rewarded.loadingError);
        UnifiedInterstitialCallback interstitial = new UnifiedInterstitialCallback();
        params.loadAndShow(activity, network.createInterstitial(), noSpace, interstitial);
        // The failure arrives as a single failed event, and the callback keeps the error reason.
        assertEquals(List.of("failed"), interstitial.events);
        assertEquals(LoadingError.IncorrectAdunit, interstitial.loadingError);
    }
}
