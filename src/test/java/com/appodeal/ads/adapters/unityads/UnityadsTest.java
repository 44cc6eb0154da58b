/*
 * Tests the Unity Ads adapter after setUp initializes the network with app_id "game". Each load
 * takes a UnityadsParams built from a single string, and the Drive helpers return the event list
 * for each load or load-and-show. One test covers rewarded, video and a leaderBoard banner. The
 * other goes offline and checks that failed loads report NoFill.
 */
package com.appodeal.ads.adapters.unityads;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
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
public class UnityadsTest {
    private final UnityadsNetwork network = new UnityadsNetwork();
    private Activity activity;

    /**
     * JUnit runs this before each test, so both tests start from an initialized network on a new
     * activity.
     */
    @Before
    public void setUp() throws Exception {
        activity = Drive.activity();
        network.initialize(activity, new JSONObject("{\"app_id\":\"game\"}"));
    }

    @Test
    public void formatsLoadAndShow() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"), Drive.loadAndShow(activity,
                network.createRewarded(), new UnityadsNetwork.UnityadsParams("rewardedVideo"), new UnifiedRewardedCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"), Drive.loadAndShow(activity,
                network.createVideo(), new UnityadsNetwork.UnityadsParams("video"), new UnifiedVideoCallback()));

        HostParams leaderBoard = new HostParams();
        leaderBoard.leaderBoard = true;
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        assertEquals(Collections.singletonList("loaded"), Drive.load(activity, network.createBanner(), leaderBoard,
                new UnityadsNetwork.UnityadsParams("banner"), banner));
        // With leaderBoard set, the banner is 90 high.
        assertEquals(90, banner.height);
    }

    @Test
    public void failedLoadsAreNoFillAndShowFails() throws Exception {
        Drive.offline(activity);
        UnifiedRewarded rewarded = network.createRewarded();
        UnifiedRewardedCallback callback = new UnifiedRewardedCallback();
        // The show still runs after the failed load and reports showFailed, so loadAndShow does
        // not stop at the load failure.
        assertEquals(Arrays.asList("failed", "showFailed"), Drive.loadAndShow(activity, rewarded,
                new UnityadsNetwork.UnityadsParams("offline"), callback));
        assertEquals(LoadingError.NoFill, callback.loadingError);

        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        // This banner uses default HostParams, so its NoFill does not depend on leaderBoard.
        Drive.load(activity, network.createBanner(), new HostParams(), new UnityadsNetwork.UnityadsParams("banner"), banner);
        assertEquals(LoadingError.NoFill, banner.loadingError);
    }
}
