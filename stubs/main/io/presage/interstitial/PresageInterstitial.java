// Stand-in for the Ogury (Presage) SDK's interstitial: an ad unit fills, and with no AdConfig the app's default unit does; no network.
package io.presage.interstitial;

import android.content.Context;

import io.presage.common.AdConfig;

public class PresageInterstitial {
    private PresageInterstitialCallback callback;
    private boolean loaded;

    // The app's default ad unit.
    public PresageInterstitial(Context context) {
        this(context, null);
    }

    public PresageInterstitial(Context context, AdConfig adConfig) {
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    /**
     * Answers at once here; the Presage SDK answers later.
     */
    public void load() {
        callback.onAdAvailable();
        loaded = true;
        callback.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        callback.onAdDisplayed();
        onWatched();
        callback.onAdClosed();
    }

    // The viewer watched the ad to its end.
    protected void onWatched() {
    }
}
