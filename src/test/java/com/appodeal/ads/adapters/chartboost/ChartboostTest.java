package com.appodeal.ads.adapters.chartboost;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.chartboost.sdk.Chartboost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {
    private final ChartboostNetwork network = ChartboostNetwork.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Drive.activity();
        Chartboost.startWithAppId(activity, "app", "signature");
    }

    @Test
    public void eachLocationLoadsAndShows() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "closed"),
                Drive.loadAndShow(activity, network.createInterstitial(), null, new UnifiedInterstitialCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"),
                Drive.loadAndShow(activity, network.createRewarded(), null, new UnifiedRewardedCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "closed"),
                Drive.loadAndShow(activity, network.createVideo(), null, new UnifiedVideoCallback()));
    }

    @Test
    public void offlineCacheFailsAsConnectionError() throws Exception {
        Drive.offline(activity);
        UnifiedRewardedCallback callback = new UnifiedRewardedCallback();
        assertEquals(Arrays.asList("failed", "showFailed"),
                Drive.loadAndShow(activity, network.createRewarded(), null, callback));
        assertEquals(LoadingError.ConnectionError, callback.loadingError);
    }
}
