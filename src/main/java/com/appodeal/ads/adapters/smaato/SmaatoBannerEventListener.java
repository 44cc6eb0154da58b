/*
 * Passes a Smaato banner view's failure, click and expiry events on to one Appodeal view callback
 * held from construction, and leaves subclasses to decide how a loaded view is reported.
 * Impressions are not forwarded.
 */
package com.appodeal.ads.adapters.smaato;

import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

/**
 * Relays banner view events to a banner or MREC callback; each format reports the loaded view in
 * its own way.
 */
public abstract class SmaatoBannerEventListener<UnifiedAdCallbackType extends UnifiedViewAdCallback> implements BannerView.EventListener {
    protected final UnifiedAdCallbackType callback;

    protected SmaatoBannerEventListener(UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    @Override
    public abstract void onAdLoaded(BannerView bannerView);

    @Override
    public void onAdFailedToLoad(BannerView bannerView, BannerError error) {
        // The error's text is printed before the load failure is reported. toLoadingError maps the
        // error by its enum name, so NETWORK_ERROR becomes ConnectionError.
        callback.printError(error.toString(), null);
        callback.onAdLoadFailed(SmaatoNetwork.toLoadingError(error));
    }

    @Override
    public void onAdImpression(BannerView bannerView) {
    }

    @Override
    public void onAdClicked(BannerView bannerView) {
        callback.onAdClicked();
    }

    @Override
    public void onAdTTLExpired(BannerView bannerView) {
        callback.onAdExpired();
    }
}
