/*
 * Serves the rewarded format with a myTarget InterstitialAd. load builds it from the network
 * config's slot id, fills custom parameters and attaches a RewardedListener before loading; show
 * displays the stored ad, and onDestroy releases it. The flow mirrors the interstitial adapter but
 * reports through the rewarded callback.
 */
package com.appodeal.ads.adapters.mytarget.rewarded;

import android.app.Activity;

import com.appodeal.ads.adapters.mytarget.MyTargetNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.my.target.ads.InterstitialAd;

public final class RewardedAdapter extends UnifiedRewarded {

    private InterstitialAd ad;

    @Override
    public final void load(
            Activity activity,
            UnifiedAdParams unifiedAdParams,
            Object adObject,
            UnifiedAdCallback adCallback) throws Exception {
        MyTargetNetwork.MyTargetNetworkConfig networkConfig = (MyTargetNetwork.MyTargetNetworkConfig) adObject;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;

        ad = new InterstitialAd(networkConfig.slotId, activity);
        networkConfig.fillCustomParams(ad.getCustomParams());
        ad.setListener(new RewardedListener(callback));
        ad.load();
    }

    @Override
    public final void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        // The fullscreen callback is cast to the rewarded type only to report a failed show when
        // no ad has been loaded or it was already destroyed.
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        if (ad != null) {
            ad.show();
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public final void onDestroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

}
