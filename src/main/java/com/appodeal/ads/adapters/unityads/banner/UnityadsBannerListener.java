/*
 * Turns Unity Ads BannerView events into unified banner callbacks. A load passes the view with the
 * size the view reports, a failure is printed and mapped to a LoadingError, and a click is
 * forwarded. Leaving the application triggers no callback.
 */
package com.appodeal.ads.adapters.unityads.banner;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

final class UnityadsBannerListener implements BannerView.IListener {

    private final UnifiedBannerCallback callback;

    UnityadsBannerListener(UnifiedBannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBannerLoaded(BannerView bannerAdView) {
        UnityBannerSize bannerSize = bannerAdView.getSize();
        callback.onAdLoaded(bannerAdView, bannerSize.getWidth(), bannerSize.getHeight());
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        if (errorInfo != null) {
            LoadingError loadingError = null;
            callback.printError(errorInfo.errorMessage, errorInfo.errorCode);
            // UNKNOWN, NATIVE_ERROR and WEBVIEW_ERROR become InternalError, and NO_FILL becomes
            // NoFill. Any other code leaves loadingError null, so the error is printed but
            // onAdLoadFailed is not called.
            switch (errorInfo.errorCode) {
                case UNKNOWN:
                case NATIVE_ERROR:
                case WEBVIEW_ERROR:
                    loadingError = LoadingError.InternalError;
                    break;
                case NO_FILL:
                    loadingError = LoadingError.NoFill;
                    break;
            }
            if (loadingError != null) {
                callback.onAdLoadFailed(loadingError);
            }
        } else {
            // With no error info there is nothing to print, and the failure counts as NoFill.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

    }

    // Callback for when the banner is clicked
    @Override
    public void onBannerClick(BannerView bannerAdView) {
        callback.onAdClicked();
    }

    // Callback for when the banner links are about to leave the application
    @Override
    public void onBannerLeftApplication(BannerView bannerAdView) {
    }
}
