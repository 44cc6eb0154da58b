/*
 * Runs each InnerActive adapter under Robolectric against a LocalServer and checks the events its
 * callback records. The MRAID test reads the server's markup through banner, MREC and interstitial
 * loads, and checks the first recorded request as path, encoded agent and IP. The native test
 * checks the parsed assets and a failure on an answer with no native object. A banner too wide for
 * its area is checked without any server.
 */
package com.appodeal.ads.adapters.inneractive;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.LocalServer;
import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** InnerActive fetches MRAID markup or a native JSON from its server, with the user's agent and IP. */
@RunWith(RobolectricTestRunner.class)
public class InnerActiveNetworkTest {
    /**
     * Asset ids 1, 4, 6 and 32 carry the title, cover image, icon and a rating value. The
     * impression list holds a blank entry and a null, which the assertion on impression URLs
     * expects to be dropped.
     */
    private static final String NATIVE = "{\"native\":{\"assets\":["
            + "{\"id\":1,\"title\":{\"text\":\"Tanks\"}},{\"id\":4,\"img\":{\"url\":\"cover.png\"}},"
            + "{\"id\":6,\"img\":{\"url\":\"icon.png\"}},{\"id\":32,\"data\":{\"value\":4.5}}],"
            + "\"link\":{\"url\":\"click\"},\"imptrackers\":[\"imp\",\" \",null]}}";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by every load in a test method, so the sizes set on it for the MREC also apply to the
     * interstitial loads after it.
     */
    private final HostParams params = new HostParams();
    private final InnerActiveNetwork network = new InnerActiveNetwork();

    /**
     * Only the URL and width vary per call; every request carries the same agent and IP, which the
     * server-side assertion expects to see.
     */
    private static InnerActiveNetwork.AdRequest request(String url, int width) throws Exception {
        // the spot id is the ad unit's, no speed that the answer must reach
        return new InnerActiveNetwork.AdRequest(new JSONObject().put("url", url).put("spot_id", 150).put("width", width),
                new RestrictedData("Tank Agent/1", "127.0.0.1", null, false));
    }

    @Test
    public void mraidFormatsLoadTheServersMarkup() throws Exception {
        // LocalServer serves "<div>ad</div>" at "/ad" and "NoAd" at "/none"; the "/none" load is
        // expected to end in NoFill.
        try (LocalServer server = new LocalServer("/ad", "<div>ad</div>", "/none", "NoAd")) {
            UnifiedBannerCallback banner = new UnifiedBannerCallback();
            network.createBanner().load(activity, params, request(server.url("/ad"), 320), banner);
            HostParams.await(banner, 1);
            assertEquals(List.of("loaded"), banner.events);
            // The recorded request joins path, user agent and IP with "|". The agent is
            // URL-encoded, so "Tank Agent/1" arrives as "Tank+Agent%2F1".
            assertEquals("/ad|Tank+Agent%2F1|127.0.0.1", server.requests.get(0));

            params.maxHeight = 250;
            params.maxWidth = 300;
            UnifiedMrecCallback mrec = new UnifiedMrecCallback();
            // A width of 0 with maxWidth 300 and maxHeight 250 in params gives the MREC a size
            // that loads.
            network.createMrec().load(activity, params, request(server.url("/ad"), 0), mrec);
            HostParams.await(mrec, 1);
            assertEquals(List.of("loaded"), mrec.events);

            // loadAndShow returns the recorded events, so one assertion covers load, show and
            // close in order.
            assertEquals(List.of("loaded", "shown", "closed"),
                    params.loadAndShow(activity, network.createInterstitial(), request(server.url("/ad"), 0), new UnifiedInterstitialCallback()));
            UnifiedInterstitialCallback none = new UnifiedInterstitialCallback();
            params.loadAndShow(activity, network.createInterstitial(), request(server.url("/none"), 0), none);
            assertEquals(LoadingError.NoFill, none.loadingError);
        }
    }

    @Test
    public void aBannerWiderThanItsAreaFailsWithoutARequest() throws Exception {
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        // No await follows this load, so the IncorrectAdunit error must already be reported when
        // load returns.
        network.createBanner().load(activity, params, request("http://127.0.0.1:1/ad", 728), banner);
        assertEquals(LoadingError.IncorrectAdunit, banner.loadingError);
    }

    @Test
    public void nativeParsesTheAssetsOrFailsOnAMalformedAnswer() throws Exception {
        // "/bad" answers with an empty object that has no "native" key, which the load must reject
        // as IncorrectAdunit.
        try (LocalServer server = new LocalServer("/native", NATIVE, "/bad", "{}")) {
            UnifiedNativeCallback callback = new UnifiedNativeCallback();
            network.createNative().load(activity, params, request(server.url("/native"), 0), callback);
            HostParams.await(callback, 1);
            UnifiedNativeAd ad = callback.ads.get(0);
            assertEquals("Tanks", ad.getTitle());
            assertEquals("cover.png", ad.getImageUrl());
            assertEquals("icon.png", ad.getIconUrl());
            assertEquals("click", ad.getClickUrl());
            // Of the three impression entries, only "imp" survives.
            assertEquals(List.of("imp"), ad.getImpressionNotifyUrls());

            UnifiedNativeCallback bad = new UnifiedNativeCallback();
            network.createNative().load(activity, params, request(server.url("/bad"), 0), bad);
            HostParams.await(bad, 1);
            assertEquals(LoadingError.IncorrectAdunit, bad.loadingError);
        }
    }
}
