/*
 * Loads StartApp native ads and hands each one to the unified layer as a StartAppNativeAdWrapper.
 * load refuses video native requests, builds NativeAdPreferences for the requested count, lets the
 * request add its settings and starts a StartAppNativeAd load. The nativeAd field must hold that
 * instance, because the success listener reads the ads back from it. Each wrapper fills the base
 * native fields from StartApp's details and, once a view is registered, forwards StartApp clicks
 * to the callback with the wrapper's ad id.
 */
package com.appodeal.ads.adapters.startapp.nativead;

import android.app.Activity;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdDisplayListener;
import com.startapp.sdk.ads.nativead.NativeAdInterface;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.List;

public final class StartAppNativeAdapter extends UnifiedNative {

    StartAppNativeAd nativeAd;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adRequest, UnifiedAdCallback callback) throws Exception {
        final UnifiedNativeParams nativeParams = (UnifiedNativeParams) params;
        StartAppNetwork.StartAppAdRequest request = (StartAppNetwork.StartAppAdRequest) adRequest;
        final UnifiedNativeCallback nativeCallback = (UnifiedNativeCallback) callback;
        // Video native ads are refused before any StartApp object is created, so nothing is loaded
        // or stored.
        if (nativeParams.getNativeAdType() == Native.NativeAdType.Video) {
            nativeCallback.onAdLoadFailed(LoadingError.AdTypeNotSupportedInAdapter);
            return;
        }

        int nativeAdsNumber = nativeParams.getAdCountToLoad();
        NativeAdPreferences preferences = new NativeAdPreferences();
        // Bitmap auto-download is turned off, and the wrapper passes only image URLs to the base
        // class.
        preferences.setAutoBitmapDownload(false);
        // The whole count is requested in one load, and each ad returned gets its own onAdLoaded
        // call. For example, a count of 3 that returns two ads gives two calls.
        preferences.setAdsNumber(nativeAdsNumber);
        preferences.setPrimaryImageSize(4);
        preferences.setSecondaryImageSize(2);
        request.applyPreferences(activity, preferences);


        nativeAd = new StartAppNativeAd(activity);
        nativeAd.loadAd(preferences, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The ads are read from the stored StartAppNativeAd, not from the Ad argument. A
                // null or empty list counts as IncorrectCreative rather than NoFill.
                List<NativeAdDetails> nativeAds = nativeAd.getNativeAds();
                if (nativeAds == null || nativeAds.size() == 0) {
                    nativeCallback.onAdLoadFailed(LoadingError.IncorrectCreative);
                    return;
                }
                for (NativeAdDetails details : nativeAds) {
                    nativeCallback.onAdLoaded(new StartAppNativeAdWrapper(details, nativeCallback));
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // The error message is printed only when StartApp passes an Ad, and NoFill is
                // reported either way.
                if (ad != null) {
                    nativeCallback.printError(ad.getErrorMessage(), null);
                }
                nativeCallback.onAdLoadFailed(LoadingError.NoFill);
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Wraps one NativeAdDetails. The call-to-action text depends on isApp: "Install" for app ads
     * and "Learn more" otherwise.
     */
    static final class StartAppNativeAdWrapper extends UnifiedNativeAd {

        private final UnifiedNativeCallback callback;
        private final NativeAdDetails details;

        StartAppNativeAdWrapper(NativeAdDetails details, UnifiedNativeCallback callback) {
            super(details.getTitle(),
                    details.getDescription(),
                    details.isApp() ? "Install" : "Learn more",
                    details.getImageUrl(),
                    details.getSecondaryImageUrl(),
                    details.getRating());
            this.details = details;
            this.callback = callback;
        }

        @Override
        public void onRegisterForInteraction(NativeAdView adView) {
            super.onRegisterForInteraction(adView);
            // The base class is told first, then StartApp registers the view with its clickable
            // views and a display listener. Of that listener's events, only clicks are forwarded.
            details.registerViewForInteraction(adView, adView.getClickableViews(), new NativeAdDisplayListener() {
                @Override
                public void adHidden(NativeAdInterface nativeAdInterface) {
                }

                @Override
                public void adDisplayed(NativeAdInterface nativeAdInterface) {
                }

                @Override
                public void adClicked(NativeAdInterface nativeAdInterface) {
                    // The click is reported with the ad id from the base class and no extra data.
                    callback.onAdClicked(getAdId(), null);
                }

                @Override
                public void adNotDisplayed(NativeAdInterface nativeAdInterface) {
                }
            });
            details.registerViewForInteraction(adView);
        }

        @Override
        public void onUnregisterForInteraction() {
            super.onUnregisterForInteraction();
            details.unregisterView();
        }
    }
}
