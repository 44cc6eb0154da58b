// Stand-in for the AppodealX exchange SDK's full-screen ad: the best-paid of the given ad units at or over its floor wins, no network.
package com.meldezo.sdk;

import android.app.Activity;

import com.appodeal.ads.utils.Log;

import java.util.List;

import org.json.JSONObject;

public abstract class FullScreenAd {
    private FullScreenAdObject ad;

    public void loadAd(Activity activity, String token, List<JSONObject> ads, long segmentId, final FullScreenAdListener listener) {
        final JSONObject best = Exchange.best(ads);
        if (best == null) {
            listener.onFullScreenAdFailedToLoad(AdError.NoFill);
            return;
        }
        ad = new FullScreenAdObject() {
            @Override
            public void show(Activity activity) {
                // Shown, completed and closed fire at once with nothing drawn, where a real
                // full-screen ad stays on screen until the user closes it.
                Exchange.track("impression", listener.getPlacementId());
                listener.onFullScreenAdShown();
                listener.onFullScreenAdCompleted();
                listener.onFullScreenAdClosed(true);
            }

            @Override
            public void destroy() {
            }
        };
        Exchange.fill(ad, best);
        listener.onFullScreenAdLoaded(ad);
    }

    public void show(Activity activity) {
        if (ad != null) {
            ad.show(activity);
        }
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    public void trackError(int code) {
        Exchange.track("error", code);
    }

    // The ad-unit fields the stand-in exchange reads.
    static final class Exchange {
        static JSONObject best(List<JSONObject> ads) {
            JSONObject best = null;
            for (JSONObject ad : ads) {
                // A bid under its unit's price floor does not take part.
            if (ad.optDouble("ecpm", 0) >= ad.optDouble("price_floor", 0)
                        && (best == null || ad.optDouble("ecpm", 0) > best.optDouble("ecpm", 0))) {
                    best = ad;
                }
            }
            return best;
        }

        static void fill(FullScreenAdObject ad, JSONObject unit) {
            ad.demandSource = unit.optString("network");
            ad.ecpm = unit.optDouble("ecpm", 0);
            ad.adId = unit.optString("id");
        }

        static void track(String event, int value) {
            Log.log("AppodealX", event, String.valueOf(value));
        }
    }
}
