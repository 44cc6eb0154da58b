/*
 * Base StartApp banner listener that forwards load failures and clicks to an Appodeal view-ad
 * callback. It leaves onReceiveAd to subclasses, which know how to report the loaded view.
 */
package com.appodeal.ads.adapters.startapp;

import android.view.View;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

public abstract class StartAppBannerListener<UnifiedAdCallbackType extends UnifiedViewAdCallback> implements BannerListener {

    protected final UnifiedAdCallbackType callback;

    public StartAppBannerListener(UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    /**
     * Impressions are not forwarded.
     */
    @Override
    public void onImpression(View view) {

    }

    @Override
    public void onFailedToReceiveAd(View view) {
        // Error text is available only from BannerStandard views. Other views still report NoFill,
        // just without a message.
        if (view instanceof BannerStandard) {
            callback.printError(((BannerStandard)view).getErrorMessage(), null);
        }
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onClick(View view) {
        callback.onAdClicked();
    }
}
