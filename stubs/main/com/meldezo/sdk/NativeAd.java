// Stand-in for the AppodealX exchange SDK's native ad loader: the best-paid of the given ad units wins, no network.
package com.meldezo.sdk;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeAd {
    private NativeAdObject ad;

    public void loadAd(Activity activity, String token, List<JSONObject> ads, Map<String, String> requestInfo, long segmentId, NativeListener listener) {
        JSONObject best = FullScreenAd.Exchange.best(ads);
        if (best == null) {
            listener.onNativeFailedToLoad(AdError.NoFill);
            return;
        }
        ad = new NativeAdObject(best, listener);
        listener.onNativeLoaded(ad);
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    public void trackError(int code) {
        FullScreenAd.Exchange.track("error", code);
    }
}
