/*
 * Robolectric tests for AdcolonyV3Network's rewarded and video adapters. The network is
 * initialized before each test from a config that lists two zone ids. Each load's params name a
 * zone: a listed zone is expected to give the full event run, and an unlisted one a no-fill
 * failure.
 */
package com.appodeal.ads.adapters.adcolony;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdColonyTest {
    private final AdcolonyV3Network network = new AdcolonyV3Network();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Drive.activity();
        // The zones array holds the only ids the later loads expect to fill. setUp runs before
        // each test, so every test starts from this config.
        network.initialize(activity, new JSONObject("{\"app_id\":\"app\",\"zones\":[\"rewarded\",\"video\"]}"));
    }

    @Test
    public void rewardedAndVideoLoadShowAndFinish() throws Exception {
        // The rewarded and video formats are expected to report the same four events, finished
        // included.
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"), Drive.loadAndShow(activity,
                network.createRewarded(), new AdcolonyV3Network.AdColonyParams("rewarded", null), new UnifiedRewardedCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"), Drive.loadAndShow(activity,
                network.createVideo(), new AdcolonyV3Network.AdColonyParams("video", null), new UnifiedVideoCallback()));
    }

    @Test
    public void unfilledZoneIsNoFillAndCannotShow() throws Exception {
        UnifiedRewarded ad = network.createRewarded();
        UnifiedRewardedCallback callback = new UnifiedRewardedCallback();
        // Drive.loadAndShow shows even after a failed load, so showFailed follows failed, and
        // loadingError still holds the NoFill reported by the load.
        assertEquals(Arrays.asList("failed", "showFailed"), Drive.loadAndShow(activity, ad,
                new AdcolonyV3Network.AdColonyParams("unknown", null), callback));
        assertEquals(LoadingError.NoFill, callback.loadingError);
    }
}
