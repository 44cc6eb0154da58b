// Stand-in for the mediation core's banner callback.
package com.appodeal.ads.unified;

import android.view.View;

public class UnifiedBannerCallback extends UnifiedViewAdCallback {
    public volatile int height;

    public void onAdLoaded(View view, int width, int height) {
        this.view = view;
        this.height = height;
        events.add("loaded");
    }
}
