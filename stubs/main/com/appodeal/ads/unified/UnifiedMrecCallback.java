// Stand-in for the mediation core's MREC callback.
package com.appodeal.ads.unified;

import android.view.View;

public class UnifiedMrecCallback extends UnifiedViewAdCallback {
    public void onAdLoaded(View view) {
        this.view = view;
        events.add("loaded");
    }
}
