/*
 * Connects Smaato rewarded interstitials to Appodeal's unified rewarded interface. load creates a
 * listener bound to the callback, sets mediation details on the static RewardedInterstitial entry
 * point when a network name is given, and starts loading with that listener. The listener stores
 * the loaded ad, and show later takes it from there. show presents the ad only if it exists and is
 * available, and it marks the listener as shown first so later errors are reported as show
 * failures. Smaato load errors are mapped onto Appodeal LoadingError codes.
 */
package com.appodeal.ads.adapters.smaato.rewarded;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.smaato.SmaatoFullscreenListener;
import com.appodeal.ads.adapters.smaato.SmaatoNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

public final class SmaatoRewardedAdapter extends UnifiedRewarded {

    /**
     * This is the only link between load and show. Each load replaces it, and onDestroy clears it.
     */
    SmaatoRewardedListener listener;

    @Override
    public final void load(Activity activity, UnifiedAdParams adParams, Object requestParams, UnifiedAdCallback adCallback) throws Exception {
        SmaatoNetwork.SmaatoAdRequest adRequest = (SmaatoNetwork.SmaatoAdRequest) requestParams;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        listener = new SmaatoRewardedListener(callback);
        if (!TextUtils.isEmpty(adRequest.mediationNetworkName)) {
            // These are static calls on RewardedInterstitial, not calls on a per-request object.
            RewardedInterstitial.setMediationNetworkName(adRequest.mediationNetworkName);
            RewardedInterstitial.setMediationNetworkSDKVersion(Appodeal.getVersion());
            RewardedInterstitial.setMediationAdapterVersion(adRequest.mediationAdapterVersion);
        }
        RewardedInterstitial.loadAd(adRequest.adSpaceId, listener);
    }

    @Override
    public final void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        // A missing listener (before load or after destroy), an ad that has not arrived, or an ad
        // that is no longer available all lead to onAdShowFailed.
        RewardedInterstitialAd ad = listener != null ? listener.getAd() : null;
        if (ad == null || !ad.isAvailableForPresentation()) {
            callback.onAdShowFailed();
        } else {
            // The listener is marked before showAd so that an onAdError raised during presentation
            // finds isShown() true and is reported as a show failure.
            listener.markShown();
            ad.showAd();
        }
    }

    @Override
    public final void onDestroy() {
        if (listener != null) {
            listener.destroy();
            listener = null;
        }
    }

    /**
     * Translates each Smaato rewarded event into one call on the Appodeal callback. The loaded ad
     * is kept through setAd for the adapter's show method.
     */
    final static class SmaatoRewardedListener extends SmaatoFullscreenListener<RewardedInterstitialAd> implements EventListener {

        private final UnifiedRewardedCallback callback;

        SmaatoRewardedListener(UnifiedRewardedCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onAdLoaded(RewardedInterstitialAd ad) {
            setAd(ad);
            callback.onAdLoaded();
        }

        @Override
        public final void onAdFailedToLoad(RewardedRequestError error) {
            // A null request error passes null on, and handleLoadError reports that as NoFill.
            handleLoadError(error != null ? error.getRewardedError() : null);
        }

        @Override
        public final void onAdError(RewardedInterstitialAd ad, RewardedError error) {
            // Once showing has started, an error is a show failure rather than a load failure
            if (isShown()) {
                if (error != null) {
                    // Only non-null errors print text; a null error still reports the show
                    // failure.
                    callback.printError(error.toString(), null);
                }
                callback.onAdShowFailed();
            } else {
                handleLoadError(error);
            }
        }

        @Override
        public final void onAdClosed(RewardedInterstitialAd ad) {
            callback.onAdClosed();
        }

        @Override
        public final void onAdClicked(RewardedInterstitialAd ad) {
            callback.onAdClicked();
        }

        @Override
        public final void onAdStarted(RewardedInterstitialAd ad) {
            // Playback start, not a separate impression event, is what the callback receives as
            // shown.
            callback.onAdShown();
        }

        @Override
        public final void onAdReward(RewardedInterstitialAd ad) {
            // Earning the reward is reported as the ad finishing.
            callback.onAdFinished();
        }

        @Override
        public final void onAdTTLExpired(RewardedInterstitialAd ad) {
            callback.onAdExpired();
        }

        /**
         * The error text is printed first, then the error is mapped: NETWORK_ERROR becomes
         * ConnectionError, INVALID_REQUEST becomes IncorrectAdunit, INTERNAL_ERROR and
         * CREATIVE_RESOURCE_EXPIRED become InternalError, and any other value becomes NoFill. A
         * null error reports NoFill without printing anything.
         */
        private void handleLoadError(RewardedError error) {
            if (error != null) {
                callback.printError(error.toString(), null);
                switch (error) {
                    case NETWORK_ERROR:
                        callback.onAdLoadFailed(LoadingError.ConnectionError);
                        break;
                    case INVALID_REQUEST:
                        callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
                        break;
                    case INTERNAL_ERROR:
                    case CREATIVE_RESOURCE_EXPIRED:
                        callback.onAdLoadFailed(LoadingError.InternalError);
                        break;
                    default:
                        callback.onAdLoadFailed(LoadingError.NoFill);
                        break;
                }
            } else {
                callback.onAdLoadFailed(LoadingError.NoFill);
            }
        }
    }
}
