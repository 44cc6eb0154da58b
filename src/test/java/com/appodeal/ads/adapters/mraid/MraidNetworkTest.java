/*
 * Drives the MRAID adapter for every format against a LocalServer that answers one path with fixed
 * markup. A shared config helper builds each request from a JSON object holding the fetch URL and
 * a 320 by 50 size, plus RestrictedData. Banner and MREC results are read from their callbacks'
 * recorded events. The fullscreen formats go through HostParams.loadAndShow, which returns the
 * event list. The second test covers a blank answer and a path the server does not serve.
 */
package com.appodeal.ads.adapters.mraid;

import android.app.Activity;
import android.webkit.WebView;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.LocalServer;
import com.appodeal.ads.RestrictedData;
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
import static org.robolectric.Shadows.shadowOf;

/** The MRAID adapters fetch their markup server to server, then render, show and close it. */
@RunWith(RobolectricTestRunner.class)
public class MraidNetworkTest {
    /**
     * The activity, host params and network are instance fields, so JUnit builds a fresh set for
     * each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HostParams params = new HostParams();
    private final MraidNetwork network = new MraidNetwork();

    /**
     * Every request shares the 320 by 50 size and only the URL changes, which lets one server path
     * back all five formats.
     */
    private static MraidNetwork.MraidNetworkConfig config(String url) throws Exception {
        return new MraidNetwork.MraidNetworkConfig(new JSONObject().put("url", url).put("width", 320).put("height", 50),
                new RestrictedData("agent", null, null, false));
    }

    @Test
    public void eachFormatLoadsTheFetchedMarkupAndShows() throws Exception {
        try (LocalServer server = new LocalServer("/ad", "<div>ad</div>")) {
            UnifiedBannerCallback banner = new UnifiedBannerCallback();
            network.createBanner().load(activity, params, config(server.url("/ad")), banner);
            // The markup comes from the local server, so the test waits on the callback before
            // reading its events.
            HostParams.await(banner, 1);
            assertEquals(List.of("loaded"), banner.events);
            // The height asserted here is the 50 from the config.
            assertEquals(50, banner.height);
            // The Robolectric shadow of the banner's WebView shows that the fetched markup was
            // loaded unchanged.
            assertEquals("<div>ad</div>", shadowOf((WebView) banner.view).getLastLoadDataWithBaseURL().data);

            UnifiedMrecCallback mrec = new UnifiedMrecCallback();
            network.createMrec().load(activity, params, config(server.url("/ad")), mrec);
            HostParams.await(mrec, 1);
            assertEquals(List.of("loaded"), mrec.events);

            // The interstitial closes without a finished event, while rewarded and video both
            // report finished before closed.
            assertEquals(List.of("loaded", "shown", "closed"),
                    params.loadAndShow(activity, network.createInterstitial(), config(server.url("/ad")), new UnifiedInterstitialCallback()));
            assertEquals(List.of("loaded", "shown", "finished", "closed"),
                    params.loadAndShow(activity, network.createRewarded(), config(server.url("/ad")), new UnifiedRewardedCallback()));
            assertEquals(List.of("loaded", "shown", "finished", "closed"),
                    params.loadAndShow(activity, network.createVideo(), config(server.url("/ad")), new UnifiedVideoCallback()));
        }
    }

    @Test
    public void aBlankOrMissingAnswerFailsTheLoad() throws Exception {
        // A body of one space counts as no fill, unlike a missing path, which the next case maps
        // to a connection error.
        try (LocalServer server = new LocalServer("/blank", " ")) {
            UnifiedRewardedCallback blank = new UnifiedRewardedCallback();
            params.loadAndShow(activity, network.createRewarded(), config(server.url("/blank")), blank);
            assertEquals(LoadingError.NoFill, blank.loadingError);

            UnifiedInterstitialCallback missing = new UnifiedInterstitialCallback();
            // "/missing" is not registered on the server, so the fetch fails instead of returning
            // blank markup.
            params.loadAndShow(activity, network.createInterstitial(), config(server.url("/missing")), missing);
            assertEquals(List.of("failed"), missing.events);
            assertEquals(LoadingError.ConnectionError, missing.loadingError);
        }
    }
}
