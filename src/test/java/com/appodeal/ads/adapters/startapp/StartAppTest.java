/*
 * Exercises the StartApp adapter through the Drive helpers, which supply the activity and return
 * each load's event list. The request object is empty and shared by every test, so only the format
 * and HostParams steer each case. Fullscreen formats load and show, while view and native formats
 * only load. A native video request is refused, and after Drive.offline every format fails the
 * load as no fill.
 */
package com.appodeal.ads.adapters.startapp;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.Native;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private final StartAppNetwork network = new StartAppNetwork();
    /**
     * Built without arguments, so nothing in the request differs between formats or tests.
     */
    private final StartAppNetwork.StartAppAdRequest request = new StartAppNetwork.StartAppAdRequest();

    @Test
    public void fullscreenFormatsLoadAndShow() throws Exception {
        Activity activity = Drive.activity();
        assertEquals(Arrays.asList("loaded", "shown", "closed"),
                Drive.loadAndShow(activity, network.createInterstitial(), request, new UnifiedInterstitialCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"),
                Drive.loadAndShow(activity, network.createRewarded(), request, new UnifiedRewardedCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"),
                Drive.loadAndShow(activity, network.createVideo(), request, new UnifiedVideoCallback()));
    }

    @Test
    public void viewAndNativeFormatsLoad() throws Exception {
        Activity activity = Drive.activity();
        // Each case builds a fresh HostParams, so the leaderBoard flag, adCount and nativeAdType
        // do not carry into other loads.
        HostParams leaderBoard = new HostParams();
        leaderBoard.leaderBoard = true;
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        assertEquals(Collections.singletonList("loaded"), Drive.load(activity, network.createBanner(), leaderBoard, request, banner));
        // With leaderBoard set, the banner height is 90.
        assertEquals(90, banner.height);
        assertEquals(Collections.singletonList("loaded"),
                Drive.load(activity, network.createMrec(), new HostParams(), request, new UnifiedMrecCallback()));

        HostParams two = new HostParams();
        two.adCount = 2;
        UnifiedNativeCallback natives = new UnifiedNativeCallback();
        assertEquals(Arrays.asList("loaded", "loaded"), Drive.load(activity, network.createNative(), two, request, natives));
        // With adCount 2, the second ad (index 1) has a title ending in 2.
        assertEquals("StartApp ad 2", natives.ads.get(1).getTitle());

        HostParams video = new HostParams();
        // A request for video natives is refused with AdTypeNotSupportedInAdapter, not NoFill.
        video.nativeAdType = Native.NativeAdType.Video;
        UnifiedNativeCallback refused = new UnifiedNativeCallback();
        Drive.load(activity, network.createNative(), video, request, refused);
        assertEquals(LoadingError.AdTypeNotSupportedInAdapter, refused.loadingError);
    }

    @Test
    public void everyFailedLoadIsNoFill() throws Exception {
        Activity activity = Drive.activity();
        // After Drive.offline on the activity, every load below fails.
        Drive.offline(activity);
        UnifiedAdCallback[] callbacks = {new UnifiedBannerCallback(), new UnifiedNativeCallback(), new UnifiedInterstitialCallback()};
        Drive.load(activity, network.createBanner(), new HostParams(), request, callbacks[0]);
        Drive.load(activity, network.createNative(), new HostParams(), request, callbacks[1]);
        Drive.load(activity, network.createInterstitial(), new HostParams(), request, callbacks[2]);
        // Banner, native and interstitial each record exactly one failed event with NoFill, so the
        // failure reason is the same for every format.
        for (UnifiedAdCallback callback : callbacks) {
            assertEquals(Collections.singletonList("failed"), callback.events);
            assertEquals(LoadingError.NoFill, callback.loadingError);
        }
    }
}
