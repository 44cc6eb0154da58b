/*
 * Robolectric tests for ApplovinNetwork's banner, MREC and native adapters, which fetch ads from a
 * loopback HTTP server started before and stopped after each case. The server answers /two with
 * two native ads and /none with an empty list, and params points each load's url at one of those
 * paths. The tests check load events, banner height, the first native ad's fields, and how an
 * empty answer and an offline device map to loading errors.
 */
package com.appodeal.ads.adapters.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApplovinTest {
    private final ApplovinNetwork network = new ApplovinNetwork();
    private Activity activity;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        activity = Drive.activity();
        // Port 0 picks a free port, which params reads back from the server's address when it
        // builds each url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/two", "{\"native_ads\":[{\"title\":\"First\",\"impression_tracking_url\":\"http://127.0.0.1/i\"},{\"title\":\"Second\"}]}");
        serve("/none", "{\"native_ads\":[]}");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        // Each path gets its own context with a fixed body. The handler sends the exact length,
        // writes the bytes and closes the exchange, which ends the response.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private ApplovinNetwork.ServerParams params(String path) throws Exception {
        JSONObject json = new JSONObject().put("url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
        // Every load shares the SDK instance obtained for the activity and the zone "zone"; only
        // the url in the json changes between calls.
        return new ApplovinNetwork.ServerParams(AppLovinSdk.getInstance(activity), "zone", json, new RestrictedData("agent", null, null, false));
    }

    @Test
    public void formatsLoad() throws Exception {
        HostParams leaderBoard = new HostParams();
        // With leaderBoard set, the banner is expected to report a height of 90.
        leaderBoard.leaderBoard = true;
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        assertEquals(Collections.singletonList("loaded"), Drive.load(activity, network.createBanner(), leaderBoard, params("/two"), banner));
        assertEquals(90, banner.height);
        assertEquals(Collections.singletonList("loaded"),
                Drive.load(activity, network.createMrec(), new HostParams(), params("/two"), new UnifiedMrecCallback()));

        HostParams one = new HostParams();
        // adCount already defaults to 1 in HostParams. Although /two serves two ads, the test only
        // reads the first one's title and its single impression url.
        one.adCount = 1;
        UnifiedNativeCallback natives = new UnifiedNativeCallback();
        Drive.load(activity, network.createNative(), one, params("/two"), natives);
        assertEquals(Collections.singletonList("loaded"), natives.events);
        assertEquals("First", natives.ads.get(0).getTitle());
        assertEquals(Collections.singletonList("http://127.0.0.1/i"), natives.ads.get(0).getImpressionNotifyUrls());
    }

    @Test
    public void failedLoadsAreMapped() throws Exception {
        UnifiedNativeCallback empty = new UnifiedNativeCallback();
        // The empty native_ads array is expected to give NoFill rather than a connection error.
        Drive.load(activity, network.createNative(), new HostParams(), params("/none"), empty);
        assertEquals(LoadingError.NoFill, empty.loadingError);

        // The server still serves /two, which loaded earlier, so the test ties the ConnectionError
        // to the offline state alone.
        Drive.offline(activity);
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        assertEquals(Arrays.asList("failed"), Drive.load(activity, network.createBanner(), new HostParams(), params("/two"), banner));
        assertEquals(LoadingError.ConnectionError, banner.loadingError);
    }
}
