// Stand-in for the mediation core's full-screen ad callback.
package com.appodeal.ads.unified;

public abstract class UnifiedFullscreenAdCallback extends UnifiedAdCallback {
    public void onAdLoaded() {
        events.add("loaded");
    }

    public void onAdShown() {
        events.add("shown");
    }

    public void onAdFinished() {
        events.add("finished");
    }

    public void onAdClosed() {
        events.add("closed");
    }
}
