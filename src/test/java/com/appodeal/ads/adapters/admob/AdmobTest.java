/*
 * Robolectric tests for AdmobNetwork's rewarded adapter, driven through Drive. A normal unit is
 * expected to load, show and finish, while an empty unit id and an offline device each map to
 * their own loading error.
 */
package com.appodeal.ads.adapters.admob;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {
    private final AdmobNetwork network = new AdmobNetwork();

    @Test
    public void rewardedLoadsShowsAndRewards() throws Exception {
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"), Drive.loadAndShow(Drive.activity(),
                network.createRewarded(), new AdmobNetwork.ServerParams("unit", new AdRequest.Builder().build()), new UnifiedRewardedCallback()));
    }

    @Test
    public void failedLoadsMapTheSdkCode() throws Exception {
        Activity activity = Drive.activity();
        UnifiedRewardedCallback invalid = new UnifiedRewardedCallback();
        // An empty ad unit id is expected to map to IncorrectAdunit. Since Drive shows regardless
        // of the outcome, showFailed follows failed.
        Drive.loadAndShow(activity, network.createRewarded(), new AdmobNetwork.ServerParams("", new AdRequest.Builder().build()), invalid);
        assertEquals(Arrays.asList("failed", "showFailed"), invalid.events);
        assertEquals(LoadingError.IncorrectAdunit, invalid.loadingError);

        // The same activity is reused with a non-empty unit, so connectivity is the only change
        // from the first case, and the expected error becomes ConnectionError.
        Drive.offline(activity);
        UnifiedRewardedCallback offline = new UnifiedRewardedCallback();
        Drive.loadAndShow(activity, network.createRewarded(), new AdmobNetwork.ServerParams("unit", new AdRequest.Builder().build()), offline);
        assertEquals(LoadingError.ConnectionError, offline.loadingError);
    }
}
