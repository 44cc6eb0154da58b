// Stand-in for the myTarget SDK's interstitial: a slot fills, slot 0 has no ad; showing plays it through and dismisses it.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.CustomParams;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    private final int slotId;
    private final CustomParams customParams = new CustomParams();
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (slotId <= 0) {
            listener.onNoAd("No ad", this);
        } else {
            loaded = true;
            listener.onLoad(this);
        }
    }

    public void show() {
        // Display, video completion and dismissal fire at once with nothing shown, where myTarget
        // opens a full-screen ad that stays until closed.
        if (loaded) {
            loaded = false;
            listener.onDisplay(this);
            listener.onVideoCompleted(this);
            listener.onDismiss(this);
        }
    }

    public void destroy() {
        loaded = false;
    }
}
