/*
 * Static helpers shared by the adapter tests: a set-up Activity, a way to make the device look
 * offline, and load and load-then-show drivers that wait on the main looper for the adapter's
 * first callback event. loadAndShow shows and destroys even after a failed load, unlike
 * HostParams.loadAndShow, which shows only after a loaded event. This is why failing tests that
 * use it expect showFailed after failed.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.appodeal.ads.HostParams;
import com.appodeal.ads.unified.UnifiedAd;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAd;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;

import org.robolectric.Robolectric;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mediation core's part in the network tests: it loads an adapter, shows a full-screen one,
 * and destroys it; the callback keeps what the adapter reported.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class Drive {

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void offline(Context context) {
        // Clearing the shadow's active network info makes the connectivity service report no
        // active network, which the tests use to provoke connection failures.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static List<String> load(Activity activity, UnifiedAd ad, HostParams params, Object networkParams, UnifiedAdCallback callback) throws Exception {
        ad.load(activity, params, networkParams, callback);
        // The wait needs at least one event. A load that never reports returns an empty list once
        // the bounded wait runs out.
        HostParams.await(callback, 1);
        return callback.events;
    }

    public static List<String> loadAndShow(Activity activity, UnifiedFullscreenAd ad, Object networkParams, UnifiedFullscreenAdCallback callback) throws Exception {
        load(activity, ad, new HostParams(), networkParams, callback);
        ad.show(activity, callback);
        ad.onDestroy();
        return callback.events;
    }
}
