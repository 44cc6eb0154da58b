/*
 * Wraps a myTarget InterstitialAd in the UnifiedVideo contract. load builds the ad from the slot
 * id in the config passed as adIdentifier, copies that config's custom params onto it, attaches a
 * MyTargetInterstitialVideoListener that relays ad events to the video callback, and starts
 * loading. show plays the stored ad and onDestroy releases it, so both rely on load having set the
 * field first.
 */
package com.appodeal.ads.adapters.mytarget.video;

import android.app.Activity;

import com.appodeal.ads.adapters.mytarget.MyTargetNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.my.target.ads.InterstitialAd;

public final class MyTargetInterstitialVideo extends UnifiedVideo {
    private InterstitialAd interstitialAd;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adIdentifier,
                     UnifiedAdCallback adCallback) throws Exception {
        // adIdentifier must be a MyTargetNetworkConfig and adCallback a UnifiedVideoCallback; any
        // other type throws ClassCastException, which load's throws clause passes up to the
        // caller.
        MyTargetNetwork.MyTargetNetworkConfig myTargetNetworkConfig = (MyTargetNetwork.MyTargetNetworkConfig) adIdentifier;
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        interstitialAd = new InterstitialAd(myTargetNetworkConfig.slotId, activity);
        myTargetNetworkConfig.fillCustomParams(interstitialAd.getCustomParams());
        // The listener is attached before load() is called, so the load result reaches the
        // callback.
        interstitialAd.setListener(new MyTargetInterstitialVideoListener(callback));
        interstitialAd.load();
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedVideoCallback callback = (UnifiedVideoCallback) adCallback;
        // The field is null before load and after onDestroy; in that case show reports a failure
        // instead of throwing.
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Clearing the field makes a second onDestroy do nothing and makes a later show report
            // failure.
            interstitialAd = null;
        }
    }
}
