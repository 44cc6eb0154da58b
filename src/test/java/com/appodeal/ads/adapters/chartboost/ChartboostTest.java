/*
 * Robolectric tests for the adapters of the network from ChartboostNetwork.getInstance,
 * initialized before each test with an app id and signature and driven with null network params.
 * They check each full-screen format's event run. They check that, with two ads loaded at once,
 * events reach only the ad whose location raised them. They also check that an offline load fails
 * as a connection error.
 */
package com.appodeal.ads.adapters.chartboost;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {
    private final ChartboostNetwork network = ChartboostNetwork.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Drive.activity();
        // setUp runs before every test, so initialize is called again on the object getInstance
        // returns each time.
        network.initialize(activity, new JSONObject("{\"app_id\":\"app\",\"app_signature\":\"signature\"}"));
    }

    @Test
    public void eachLocationLoadsAndShows() throws Exception {
        // Interstitial and video are expected to close without a finished event; only rewarded is
        // expected to report one.
        assertEquals(Arrays.asList("loaded", "shown", "closed"),
                Drive.loadAndShow(activity, network.createInterstitial(), null, new UnifiedInterstitialCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"),
                Drive.loadAndShow(activity, network.createRewarded(), null, new UnifiedRewardedCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "closed"),
                Drive.loadAndShow(activity, network.createVideo(), null, new UnifiedVideoCallback()));
    }

    @Test
    public void eventsReachTheAdOfTheirLocation() throws Exception {
        UnifiedInterstitial interstitial = network.createInterstitial();
        UnifiedVideo video = network.createVideo();
        UnifiedInterstitialCallback interstitialCallback = new UnifiedInterstitialCallback();
        UnifiedVideoCallback videoCallback = new UnifiedVideoCallback();
        // Both ads are loaded before either is shown, so both are pending together while the
        // interstitial shows and closes.
        Drive.load(activity, interstitial, new HostParams(), null, interstitialCallback);
        Drive.load(activity, video, new HostParams(), null, videoCallback);
        interstitial.show(activity, interstitialCallback);
        // Both are destroyed after a single show. The video never shows, so its callback is
        // expected to hold only loaded, proving the interstitial's events did not reach it.
        interstitial.onDestroy();
        video.onDestroy();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), interstitialCallback.events);
        assertEquals(Collections.singletonList("loaded"), videoCallback.events);
    }

    @Test
    public void offlineCacheFailsAsConnectionError() throws Exception {
        // Offline before the load. Drive still shows after the failure, so showFailed follows
        // failed while loadingError keeps ConnectionError.
        Drive.offline(activity);
        UnifiedRewardedCallback callback = new UnifiedRewardedCallback();
        assertEquals(Arrays.asList("failed", "showFailed"),
                Drive.loadAndShow(activity, network.createRewarded(), null, callback));
        assertEquals(LoadingError.ConnectionError, callback.loadingError);
    }
}
