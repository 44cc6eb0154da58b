/*
 * Tests AppLovinBannerLoader rendering a banner into a BannerView for a given token. The listener
 * records each callback as a string in events, so the asserts check the exact order. With a token,
 * the load succeeds once the main looper is idled, a click on the rendered view is reported, and
 * destroying the BannerView clears the loader's references. An empty token fails with NoFill and
 * adds no child.
 */
package com.meldezo.applovin;

import android.app.Activity;
import android.os.Looper;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.adapters.Drive;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.BannerListener;
import com.meldezo.sdk.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLovinBannerLoaderTest {
    private final List<String> events = new ArrayList<>();
    private final BannerListener listener = new BannerListener() {
        public void onBannerLoaded(BannerView bannerView) {
            events.add("loaded");
        }

        public void onBannerFailedToLoad(AdError error) {
            // The error is stored by its string form, which gives "failed NoFill" in the second
            // test.
            events.add("failed " + error);
        }

        public void onBannerExpired() {
            events.add("expired");
        }

        public void onBannerClicked() {
            events.add("clicked");
        }
    };

    @Test
    public void tokenBannerRendersIntoTheBannerViewAndIsDestroyedWithIt() {
        Activity activity = Drive.activity();
        BannerView bannerView = new BannerView(activity);
        AppLovinBannerLoader loader = new AppLovinBannerLoader(bannerView, "token", AppLovinSdk.getInstance(activity), listener);
        loader.load();
        // Listener callbacks come through the main looper, so it is drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals(50, bannerView.getBannerHeight());
        // The AppLovinAdView is the BannerView's first child, and the click goes to that view's
        // own first child.
        AppLovinAdView adView = (AppLovinAdView) bannerView.getChildAt(0);
        adView.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "clicked"), events);

        // Destroying the BannerView also nulls the loader's adView and bannerView fields.
        bannerView.destroy();
        assertNull(loader.adView);
        assertNull(loader.bannerView);
    }

    @Test
    public void noTokenFailsAndRendersNothing() {
        Activity activity = Drive.activity();
        BannerView bannerView = new BannerView(activity);
        new AppLovinBannerLoader(bannerView, "", AppLovinSdk.getInstance(activity), listener).load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed NoFill"), events);
        // Nothing is attached to the BannerView when the load fails.
        assertTrue(bannerView.getChildCount() == 0);
    }
}
