/*
 * Checks the Ogury interstitial and rewarded adapters with and without an ad_unit_id. With "u1"
 * both formats load, show and close, and the rewarded one adds finished. With an empty config the
 * two formats behave differently, as traced below.
 */
package com.appodeal.ads.adapters.ogury;

import android.app.Activity;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OguryNetworkTest {
    @Test
    public void interstitialAndRewardedLoadShowAndFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostParams params = new HostParams();
        OguryNetwork network = new OguryNetwork();
        OguryNetwork.OguryNetworkParams unit = new OguryNetwork.OguryNetworkParams(new JSONObject().put("ad_unit_id", "u1"));
        OguryNetwork.OguryNetworkParams noUnit = new OguryNetwork.OguryNetworkParams(new JSONObject());

        // The interstitial's events stop at closed with no finished, while rewarded adds finished
        // before closed.
        assertEquals(List.of("loaded", "shown", "closed"),
                params.loadAndShow(activity, network.createInterstitial(), unit, new UnifiedInterstitialCallback()));
        assertEquals(List.of("loaded", "shown", "finished", "closed"),
                params.loadAndShow(activity, network.createRewarded(), unit, new UnifiedRewardedCallback()));

        // without an ad unit the interstitial asks the SDK for the app's default unit
        assertEquals(List.of("loaded", "shown", "closed"),
                params.loadAndShow(activity, network.createInterstitial(), noUnit, new UnifiedInterstitialCallback()));
        UnifiedRewardedCallback rejected = new UnifiedRewardedCallback();
        // Unlike the interstitial above, the rewarded load without an ad unit is refused. The
        // error is read from the callback, not from the returned list.
        params.loadAndShow(activity, network.createRewarded(), noUnit, rejected);
        assertEquals(LoadingError.IncorrectAdunit, rejected.loadingError);
    }
}
