/*
 * Robolectric tests for InmobiNetwork's six formats, all given the same params built from 1500.
 * Full-screen formats are expected to run through load, show and close, with finished only for
 * rewarded. Banner, MREC and native are only loaded, and the native ad's title, image and click
 * url are expected to embed that 1500. Offline, each of four formats is expected to fail with
 * NoFill rather than a connection error.
 */
package com.appodeal.ads.adapters.inmobi;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.Drive;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InmobiTest {
    private final InmobiNetwork network = new InmobiNetwork();
    private final InmobiNetwork.InmobiParams params = new InmobiNetwork.InmobiParams(1500L);

    @Test
    public void fullscreenFormatsLoadAndShow() throws Exception {
        Activity activity = Drive.activity();
        assertEquals(Arrays.asList("loaded", "shown", "closed"),
                Drive.loadAndShow(activity, network.createInterstitial(), params, new UnifiedInterstitialCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"),
                Drive.loadAndShow(activity, network.createRewarded(), params, new UnifiedRewardedCallback()));
        assertEquals(Arrays.asList("loaded", "shown", "closed"),
                Drive.loadAndShow(activity, network.createVideo(), params, new UnifiedVideoCallback()));
    }

    @Test
    public void viewAndNativeFormatsLoad() throws Exception {
        Activity activity = Drive.activity();
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        Drive.load(activity, network.createBanner(), new HostParams(), params, banner);
        assertEquals(Collections.singletonList("loaded"), banner.events);
        assertEquals(50, banner.height);
        // The banner view is expected to be a ViewGroup holding at least one child; the cast
        // throws ClassCastException for any other kind of view.
        assertTrue(((ViewGroup) banner.view).getChildCount() > 0);

        UnifiedMrecCallback mrec = new UnifiedMrecCallback();
        assertEquals(Collections.singletonList("loaded"), Drive.load(activity, network.createMrec(), new HostParams(), params, mrec));

        UnifiedNativeCallback nativeCallback = new UnifiedNativeCallback();
        Drive.load(activity, network.createNative(), new HostParams(), params, nativeCallback);
        // All three expected strings embed 1500 from params, so changing the params value changes
        // each of them.
        UnifiedNativeAd ad = nativeCallback.ads.get(0);
        assertEquals("InMobi 1500", ad.getTitle());
        assertEquals("https://inmobi.invalid/1500/image.png", ad.getImageUrl());
        assertEquals("https://inmobi.invalid/1500", ad.getClickUrl());
    }

    @Test
    public void everyFailedLoadIsNoFill() throws Exception {
        Activity activity = Drive.activity();
        // Unlike the other network tests here, going offline is expected to give NoFill, not
        // ConnectionError.
        Drive.offline(activity);
        // The array order matches the four load calls below, and the loop applies one expectation
        // to each. Interstitial and video are not part of this offline check.
        UnifiedAdCallback[] callbacks = {new UnifiedBannerCallback(), new UnifiedMrecCallback(), new UnifiedNativeCallback(), new UnifiedRewardedCallback()};
        Drive.load(activity, network.createBanner(), new HostParams(), params, callbacks[0]);
        Drive.load(activity, network.createMrec(), new HostParams(), params, callbacks[1]);
        Drive.load(activity, network.createNative(), new HostParams(), params, callbacks[2]);
        Drive.load(activity, network.createRewarded(), new HostParams(), params, callbacks[3]);
        for (UnifiedAdCallback callback : callbacks) {
            // Drive.load never shows, so each list holds only the failed event.
            assertEquals(Collections.singletonList("failed"), callback.events);
            assertEquals(LoadingError.NoFill, callback.loadingError);
        }
    }
}
