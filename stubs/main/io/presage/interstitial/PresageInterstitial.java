// Stand-in for the Ogury (Presage) SDK's interstitial: an ad unit fills, none fails to load (code 0); no network.
package io.presage.interstitial;

import android.content.Context;
import android.text.TextUtils;

import io.presage.common.AdConfig;

public class PresageInterstitial {
    private final AdConfig adConfig;
    private PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Context context) {
        this(context, null);
    }

    public PresageInterstitial(Context context, AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (adConfig == null || TextUtils.isEmpty(adConfig.getAdUnitId())) {
            callback.onAdError(0);
            return;
        }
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
