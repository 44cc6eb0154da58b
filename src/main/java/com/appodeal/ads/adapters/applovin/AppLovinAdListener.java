/*
 * Base listener for AppLovin view ads that maps load failures and clicks onto a unified callback,
 * whose exact type each subclass fixes. The success path of the load is left to the subclasses.
 */
package com.appodeal.ads.adapters.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;

/**
 * Load and click events of an AppLovin view ad; subclasses report the received ad in the form
 * their callback takes.
 */
public abstract class AppLovinAdListener<UnifiedAdCallbackType extends UnifiedAdCallback> implements AppLovinAdLoadListener, AppLovinAdClickListener {

    protected final UnifiedAdCallbackType callback;

    protected AppLovinAdListener(UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The raw code is logged with a null message before it is mapped, so the original code is
        // kept even when it falls into the InternalError branch.
        callback.printError(null, errorCode);
        // NO_FILL becomes NoFill and NO_NETWORK becomes ConnectionError; every other code is
        // reported as InternalError.
        if (errorCode == AppLovinErrorCodes.NO_FILL) {
            callback.onAdLoadFailed(LoadingError.NoFill);
        } else if (errorCode == AppLovinErrorCodes.NO_NETWORK) {
            callback.onAdLoadFailed(LoadingError.ConnectionError);
        } else {
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        callback.onAdClicked();
    }
}
