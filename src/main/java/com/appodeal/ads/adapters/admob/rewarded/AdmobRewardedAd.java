/*
 * Adapts the Google Mobile Ads rewarded video to the unified rewarded interface. load takes the
 * shared rewarded instance from MobileAds, attaches a listener that forwards its events to the
 * unified callback, and requests the ad with the server-supplied ad unit and request. show plays
 * only an ad that the instance reports as loaded, and onDestroy detaches the listener and drops
 * the instance. Both fields are set in load and cleared in onDestroy, so load must run before
 * show.
 */
package com.appodeal.ads.adapters.admob.rewarded;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.admob.AdmobNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class AdmobRewardedAd extends UnifiedRewarded {

    private RewardedVideoAd rewardedVideoAd;
    private AdmobRewardedListener listener;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object serverParams,
                     UnifiedAdCallback callback) throws Exception {
        // Both casts assume the caller passes AdMob server params and a rewarded callback; any
        // other type throws ClassCastException out of load.
        AdmobNetwork.ServerParams params = (AdmobNetwork.ServerParams) serverParams;
        UnifiedRewardedCallback unifiedRewardedCallback = (UnifiedRewardedCallback) callback;

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        if (rewardedVideoAd == null) {
            unifiedRewardedCallback.onAdLoadFailed(LoadingError.InternalError);
            return;
        }
        // The listener is attached before loadAd so that the loaded or failed event reaches this
        // adapter's callback.
        listener = new AdmobRewardedListener(unifiedRewardedCallback);
        rewardedVideoAd.setRewardedVideoAdListener(listener);
        rewardedVideoAd.loadAd(params.adUnitId, params.adRequest);
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        UnifiedRewardedCallback unifiedRewardedCallback = (UnifiedRewardedCallback) callback;
        // A null instance means load never ran or bailed out, and an unloaded one means no ad is
        // ready; both report a show failure instead of calling show.
        if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) {
            unifiedRewardedCallback.onAdShowFailed();
            return;
        }
        rewardedVideoAd.show();
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            // The listener is cleared only if it is still this adapter's, so a listener set on the
            // instance by another owner is left in place; the instance reference is dropped either
            // way.
            if (listener == rewardedVideoAd.getRewardedVideoAdListener()) {
                rewardedVideoAd.setRewardedVideoAdListener(null);
                listener = null;
            }
            rewardedVideoAd = null;
        }
    }

    static final class AdmobRewardedListener implements RewardedVideoAdListener {

        private UnifiedRewardedCallback callback;

        AdmobRewardedListener(UnifiedRewardedCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onRewardedVideoAdLoaded() {
            callback.onAdLoaded();
        }

        @Override
        public final void onRewardedVideoStarted() {
            // Unused
        }

        @Override
        public final void onRewardedVideoAdOpened() {
            callback.onAdShown();
        }

        @Override
        public final void onRewardedVideoAdClosed() {
            callback.onAdClosed();
        }

        @Override
        public final void onRewarded(RewardItem rewardItem) {
            callback.onAdFinished();
        }

        @Override
        public final void onRewardedVideoCompleted() {
            // Unused
        }

        @Override
        public final void onRewardedVideoAdLeftApplication() {
            callback.onAdClicked();
        }

        @Override
        public final void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The raw error code is printed first, then mapped to a LoadingError for the failure
            // callback.
            callback.printError(null, errorCode);
            callback.onAdLoadFailed(AdmobNetwork.toLoadingError(errorCode));
        }
    }
}
