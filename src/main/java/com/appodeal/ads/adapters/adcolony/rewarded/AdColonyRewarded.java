/*
 * Adapts an AdColony interstitial zone to the rewarded ad contract. load builds one listener that
 * gets this adapter and registers it both as AdColony's global reward listener and as the request
 * listener. show plays the package-visible ad only when it is held and not expired, and otherwise
 * reports a show failure. onDestroy detaches and releases the ad.
 */
package com.appodeal.ads.adapters.adcolony.rewarded;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.appodeal.ads.adapters.adcolony.AdcolonyV3Network;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

public final class AdColonyRewarded extends UnifiedRewarded {
    AdColonyInterstitial ad;
    private AdColonyRewardedListener rewardListener;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        AdcolonyV3Network.AdColonyParams params = (AdcolonyV3Network.AdColonyParams) adTypeParams;
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;
        rewardListener = new AdColonyRewardedListener(rewardedCallback, this);
        // The listener is registered globally before the request, so reward events for this load
        // reach the same listener as the load events.
        AdColony.setRewardListener(rewardListener);
        AdColony.requestInterstitial(params.zoneId, rewardListener, params.adOptions);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedRewardedCallback rewardedCallback = (UnifiedRewardedCallback) callback;
        // An expired or absent ad is never shown; the callback gets a show failure instead, so the
        // caller is not left waiting.
        if(ad!=null&&!ad.isExpired()) {
            ad.show();
        } else {
            rewardedCallback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            // The listener is cleared only if it is still this adapter's own, so a listener set by
            // anything else stays in place.
            if (rewardListener == ad.getListener()) {
                ad.setListener(null);
            }
            ad.destroy();
            ad = null;
        }
    }
}
