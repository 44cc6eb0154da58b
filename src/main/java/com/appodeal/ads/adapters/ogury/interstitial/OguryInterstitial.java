/*
 * Wraps a PresageInterstitial in the UnifiedInterstitial contract. load builds the interstitial
 * from the OguryNetworkParams passed as adIdentifier, registers the nested
 * OguryInterstitialCallback, and starts loading. That callback maps Presage events onto the
 * UnifiedInterstitialCallback. show displays the stored ad only once it reports isLoaded. The
 * presageInterstitial field is the state shared across calls: load sets it, show reads it and
 * onDestroy clears it.
 */
package com.appodeal.ads.adapters.ogury.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.ogury.OguryNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;

import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

public final class OguryInterstitial extends UnifiedInterstitial {
    private PresageInterstitial presageInterstitial;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adIdentifier,
                     UnifiedAdCallback adCallback) throws Exception {
        OguryNetwork.OguryNetworkParams networkParams = (OguryNetwork.OguryNetworkParams) adIdentifier;
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;

        // A null or empty adUnitId does not fail the load here; the interstitial is built without
        // an AdConfig. OguryRewarded rejects the same case instead.
        if (TextUtils.isEmpty(networkParams.adUnitId)) {
            presageInterstitial = new PresageInterstitial(activity);
        } else {
            presageInterstitial = new PresageInterstitial(activity, new AdConfig(networkParams.adUnitId));
        }
        presageInterstitial.setInterstitialCallback(new OguryInterstitialCallback(callback));
        presageInterstitial.load();
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;
        // Show fails when load never ran, after onDestroy, or while the ad has not reached the
        // loaded state.
        if (presageInterstitial == null || !presageInterstitial.isLoaded()) {
            callback.onAdShowFailed();
        } else {
            presageInterstitial.show();
        }
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped, and no method is called on the Presage object; a later
        // show then reports failure.
        presageInterstitial = null;
    }

    static final class OguryInterstitialCallback implements PresageInterstitialCallback {
        private final UnifiedInterstitialCallback callback;

        OguryInterstitialCallback(UnifiedInterstitialCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdAvailable() {
        }

        @Override
        public void onAdNotAvailable() {
            // onAdNotAvailable and onAdNotLoaded both map to NoFill.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdLoaded() {
            callback.onAdLoaded();
        }

        @Override
        public void onAdNotLoaded() {
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdDisplayed() {
            callback.onAdShown();
        }

        @Override
        public void onAdClosed() {
            callback.onAdClosed();
        }

        @Override
        public void onAdError(int adError) {
            // The raw code is logged with its message before the branch. Code 4 goes to
            // onAdExpired and never to onAdLoadFailed, while any other code, such as 3, becomes a
            // load failure mapped by getLoadingError.
            callback.printError(OguryNetwork.getErrorMessage(adError), adError);
            // error code 4 is reported as an expired ad
            if (adError == 4) {
                callback.onAdExpired();
            } else {
                callback.onAdLoadFailed(OguryNetwork.getLoadingError(adError));
            }
        }
    }
}
