/*
 * Runs the myTarget adapter through each format, using one config with slot_id 42 and one with no
 * slot. View formats are loaded straight onto their callbacks and checked at once, and fullscreen
 * formats go through HostParams.loadAndShow. The native case loads a batch and then clicks a
 * registered view. The same HostParams instance is changed between steps, so leaderBoard and
 * adCount stay in force for the loads that follow them.
 */
package com.appodeal.ads.adapters.mytarget;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyTargetNetworkTest {
    @Test
    public void eachFormatLoadsShowsAndFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostParams params = new HostParams();
        MyTargetNetwork network = new MyTargetNetwork();
        // Each format gets one of these two configs, and the slotless one is used for the cases
        // that must fail.
        MyTargetNetwork.MyTargetNetworkConfig slot = new MyTargetNetwork.MyTargetNetworkConfig(new JSONObject("{\"slot_id\":42}"));
        MyTargetNetwork.MyTargetNetworkConfig noSlot = new MyTargetNetwork.MyTargetNetworkConfig(new JSONObject());

        // With leaderBoard set, the banner reports a height of 90.
        params.leaderBoard = true;
        UnifiedBannerCallback banner = new UnifiedBannerCallback();
        network.createBanner().load(activity, params, slot, banner);
        assertEquals(List.of("loaded"), banner.events);
        assertEquals(90, banner.height);
        UnifiedMrecCallback mrec = new UnifiedMrecCallback();
        // Without a slot id, the MREC records a single failed event and nothing else.
        network.createMrec().load(activity, params, noSlot, mrec);
        assertEquals(List.of("failed"), mrec.events);

        // Here the interstitial also reports finished before closed, unlike the MRAID and Ogury
        // interstitials.
        assertEquals(List.of("loaded", "shown", "finished", "closed"),
                params.loadAndShow(activity, network.createInterstitial(), slot, new UnifiedInterstitialCallback()));
        assertEquals(List.of("loaded", "shown", "finished", "closed"),
                params.loadAndShow(activity, network.createRewarded(), slot, new UnifiedRewardedCallback()));
        assertEquals(List.of("failed"),
                params.loadAndShow(activity, network.createVideo(), noSlot, new UnifiedVideoCallback()));

        // a batch loads one ad per count; a click on the registered view reaches the callback
        params.adCount = 2;
        UnifiedNativeCallback natives = new UnifiedNativeCallback();
        network.createNative().load(activity, params, slot, natives);
        assertEquals(List.of("loaded", "loaded"), natives.events);
        // The title carries the slot id from the config, 42.
        UnifiedNativeAd ad = natives.ads.get(0);
        assertEquals("myTarget 42", ad.getTitle());
        NativeAdView view = new NativeAdView(activity);
        ad.onRegisterForInteraction(view);
        view.performClick();
        // The click is the third event, after the two loaded events from the batch of two.
        assertEquals("clicked", natives.events.get(2));
    }
}
