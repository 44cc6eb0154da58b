/*
 * One Robolectric test drives IronSourceNetwork's three full-screen formats from a config listing
 * instances i1 and i2. It then checks three refusals: an unlisted id on an interstitial, a second
 * load while another is pending, and an empty id.
 */
package com.appodeal.ads.adapters.ironsource;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedVideoCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** IronSource instances load one at a time; an unknown or busy instance is refused. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceNetworkTest {
    @Test
    public void eachFormatLoadsShowsAndRefusesOrFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostParams params = new HostParams();
        IronSourceNetwork network = new IronSourceNetwork();
        JSONObject config = new JSONObject("{\"instances\":[\"i1\",\"i2\"]}");

        assertEquals(List.of("loaded", "shown", "closed"),
                params.loadAndShow(activity, network.createInterstitial(), params("i1", config), new UnifiedInterstitialCallback()));
        assertEquals(List.of("loaded", "shown", "closed"),
                params.loadAndShow(activity, network.createVideo(), params("i2", config), new UnifiedVideoCallback()));
        // r1 is not in the instances list, yet the rewarded load is expected to load, show and
        // finish. Only the interstitial with x below is expected to be refused as IncorrectAdunit.
        assertEquals(List.of("loaded", "shown", "finished", "closed"),
                params.loadAndShow(activity, network.createRewarded(), params("r1", config), new UnifiedRewardedCallback()));

        UnifiedInterstitialCallback unknown = new UnifiedInterstitialCallback();
        network.createInterstitial().load(activity, params, params("x", config), unknown);
        assertEquals(LoadingError.IncorrectAdunit, unknown.loadingError);

        UnifiedInterstitial<IronSourceNetwork.IronSourceParams> first = network.createInterstitial();
        UnifiedInterstitialCallback firstCallback = new UnifiedInterstitialCallback();
        // first is loaded but not shown, so it is still pending when the video load starts. The
        // video uses a different instance, i2, yet is expected to be refused with Canceled.
        first.load(activity, params, params("i1", config), firstCallback);
        UnifiedVideoCallback busy = new UnifiedVideoCallback();
        network.createVideo().load(activity, params, params("i2", config), busy);
        assertEquals(LoadingError.Canceled, busy.loadingError);
        // The show comes only after the busy check, so first stays loaded while the video load is
        // attempted.
        first.show(activity, firstCallback);

        UnifiedRewardedCallback empty = new UnifiedRewardedCallback();
        // An empty instance id is expected to give NoFill, unlike the unlisted x, which gave
        // IncorrectAdunit.
        params.loadAndShow(activity, network.createRewarded(), params("", config), empty);
        assertEquals(LoadingError.NoFill, empty.loadingError);
    }

    private static IronSourceNetwork.IronSourceParams params(String instanceId, JSONObject config) {
        return new IronSourceNetwork.IronSourceParams(instanceId, config);
    }
}
