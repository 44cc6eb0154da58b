// Stand-in for the mediation core's native ad callback.
package com.appodeal.ads.unified;

public class UnifiedNativeCallback extends UnifiedAdCallback {
    public final java.util.List<UnifiedNativeAd> ads = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void onAdLoaded(UnifiedNativeAd ad) {
        ads.add(ad);
        events.add("loaded");
    }

    public void onAdClicked(int adId, UnifiedAdCallbackClickTrackListener listener) {
        onAdClicked();
    }
}
