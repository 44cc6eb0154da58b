// Stand-in for GMA's rewarded video ad: any ad unit fills while online; a show plays it through.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    /**
     * Answers before returning, with no server; Google Mobile Ads calls back later.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        int error = -1;
        if (TextUtils.isEmpty(adUnitId) || request == null) {
            error = AdRequest.ERROR_CODE_INVALID_REQUEST;
        } else if (!isOnline()) {
            error = AdRequest.ERROR_CODE_NETWORK_ERROR;
        }
        loaded = error < 0;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailedToLoad(error);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        // Reports the whole playback and reward at once; Google Mobile Ads spreads these over the
        // viewing.
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }

    private boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
