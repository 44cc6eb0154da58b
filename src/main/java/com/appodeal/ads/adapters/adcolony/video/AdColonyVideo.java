/*
 * Adapts an AdColony interstitial zone to the non-rewarded video contract. Each load sends a new
 * listener that gets this adapter, with no reward listener. show plays the package-visible ad only
 * when it exists and has not expired, and otherwise reports a show failure. onDestroy releases the
 * ad.
 */
package com.appodeal.ads.adapters.adcolony.video;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.appodeal.ads.adapters.adcolony.AdcolonyV3Network;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;

public final class AdColonyVideo extends UnifiedVideo {
    AdColonyInterstitial ad;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        AdcolonyV3Network.AdColonyParams params = (AdcolonyV3Network.AdColonyParams) adTypeParams;
        UnifiedVideoCallback videoCallback = (UnifiedVideoCallback) callback;
        // A new listener is created for each load, and it receives this adapter so it can act on
        // it.
        AdColony.requestInterstitial(params.zoneId, new AdColonyVideoListener(videoCallback, this), params.adOptions);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedVideoCallback videoCallback = (UnifiedVideoCallback) callback;
        if(ad!=null&&!ad.isExpired()) {
            ad.show();
        } else {
            videoCallback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            // The listener is cleared whichever listener is attached, and this happens before
            // destroy.
            ad.setListener(null);
            ad.destroy();
            ad = null;
        }
    }

}
