/*
 * Drives the VAST rewarded and video adapters against a LocalServer. One server answers "/vast"
 * with a minimal VAST 2.0 document holding one InLine ad and answers "/none" with an empty body. A
 * second test serves a VAST 3.0 root with no Ad. Both missing-ad cases end in a single failed
 * event with NoFill, and the vast helper builds every request from the URL and RestrictedData.
 */
package com.appodeal.ads.adapters.vast;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.LocalServer;
import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The VAST adapters fetch their VAST server to server, then show it to the end and close. */
@RunWith(RobolectricTestRunner.class)
public class VASTNetworkTest {
    @Test
    public void rewardedAndVideoLoadShowAndFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostParams params = new HostParams();
        VASTNetwork network = new VASTNetwork();
        // The constructor takes path and body pairs, so one server answers both paths here.
        try (LocalServer server = new LocalServer("/vast", "<VAST version=\"2.0\"><Ad><InLine/></Ad></VAST>", "/none", "")) {
            assertEquals(List.of("loaded", "shown", "finished", "closed"),
                    params.loadAndShow(activity, network.createRewarded(), vast(server.url("/vast")), new UnifiedRewardedCallback()));
            // Video reports finished before closed here, as rewarded does.
            assertEquals(List.of("loaded", "shown", "finished", "closed"),
                    params.loadAndShow(activity, network.createVideo(), vast(server.url("/vast")), new UnifiedVideoCallback()));

            UnifiedVideoCallback none = new UnifiedVideoCallback();
            // An empty body fails the load as NoFill, the same reason given for a document with no
            // ad in the next test.
            params.loadAndShow(activity, network.createVideo(), vast(server.url("/none")), none);
            assertEquals(List.of("failed"), none.events);
            assertEquals(LoadingError.NoFill, none.loadingError);
        }
    }

    @Test
    public void vastWithNoAdIsNoFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A well-formed VAST root with no Ad child counts as no fill, not as a parse failure.
        try (LocalServer server = new LocalServer("/empty", "<VAST version=\"3.0\"/>")) {
            UnifiedRewardedCallback callback = new UnifiedRewardedCallback();
            new HostParams().loadAndShow(activity, new VASTNetwork().createRewarded(), vast(server.url("/empty")), callback);
            assertEquals(List.of("failed"), callback.events);
            assertEquals(LoadingError.NoFill, callback.loadingError);
        }
    }

    /**
     * Only url is set in the JSON, and every RestrictedData argument except the last false is
     * null.
     */
    private static VASTNetwork.VastNetworkParams vast(String url) throws Exception {
        return new VASTNetwork.VastNetworkParams(new JSONObject().put("url", url), new RestrictedData(null, null, null, false));
    }
}
