/*
 * Bridges an InMobi native ad into the unified native ad contract. load creates an InMobiNative
 * for the placement with the shared extras and attaches a NativeEventListener that holds the
 * request params and callback. When InMobi reports success, the listener takes an optional cover
 * image URL from the custom JSON content, wraps the ad in NativeAd and hands it to the callback.
 * NativeAd serves text, icon, rating and click URL from the InMobi object, forwards clicks to it,
 * and puts InMobi's own primary view into the media view for video ads. Only NativeAd.onDestroy
 * destroys the InMobi object; the adapter's onDestroy just drops its reference.
 */
package com.appodeal.ads.adapters.inmobi.nativead;

import android.app.Activity;
import android.view.View;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.adapters.inmobi.InmobiNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.appodeal.ads.utils.Log;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import org.json.JSONObject;

public final class InmobiNativeAdapter extends UnifiedNative {

    /**
     * Set by load; the adapter's onDestroy clears this reference without destroying the ad, which
     * NativeAd.onDestroy does.
     */
    InMobiNative nativeAd;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object networkParams,
                     UnifiedAdCallback adCallback) throws Exception {
        // These casts expect native params, InMobi params and a native callback; a mismatch throws
        // ClassCastException out of load, which declares throws Exception.
        UnifiedNativeParams nativeParams = (UnifiedNativeParams) adParams;
        InmobiNetwork.InmobiParams inmobiParams = (InmobiNetwork.InmobiParams) networkParams;
        UnifiedNativeCallback callback = (UnifiedNativeCallback) adCallback;
        NativeEventListener listener = new NativeEventListener(nativeParams, callback);
        nativeAd = new InMobiNative(activity, inmobiParams.placementId, listener);
        // Extras come from a static field, so every InMobi request made through these adapters
        // sends the same values.
        nativeAd.setExtras(InmobiNetwork.InmobiParams.extras);
        nativeAd.load();
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd = null;
        }
    }

    static final class NativeAd extends UnifiedNativeAd {
        private final InMobiNative nativeAd;
        private final UnifiedNativeParams params;

        NativeAd(UnifiedNativeParams params,
                 InMobiNative ad,
                 String coverImageUrl) {
            // A rating of 0 is passed as null, so the ad is treated as having no rating rather
            // than zero stars.
            super(
                    ad.getAdTitle(),
                    ad.getAdDescription(),
                    ad.getAdCtaText(),
                    coverImageUrl,
                    ad.getAdIconUrl(),
                    ad.getAdRating() != 0 ? ad.getAdRating() : null
            );
            this.params = params;
            this.nativeAd = ad;
            // The landing page URL from InMobi becomes the click URL of the unified ad.
            setClickUrl(ad.getAdLandingPageUrl());
        }

        @Override
        public void onAdClick(View view) {
            super.onAdClick(view);
            // After the base click handling, InMobi reports the click and opens the landing page
            // itself.
            nativeAd.reportAdClickAndOpenLandingPage();
        }

        @Override
        public boolean onConfigureMediaView(NativeMediaView mediaView) {
            // Falls back to the base media view when the request asked for no video or the ad has
            // no video; otherwise InMobi's primary view is built at the media view's current
            // width, with the media view also passed as parent.
            if (params.getNativeAdType() == Native.NativeAdType.NoVideo || !hasVideo()) {
                return super.onConfigureMediaView(mediaView);
            }
            View primaryView = nativeAd.getPrimaryViewOfWidth(
                    mediaView.getContext(),
                    mediaView,
                    mediaView,
                    mediaView.getWidth()
            );
            mediaView.addView(primaryView);
            return true;
        }

        @Override
        public boolean containsVideo() {
            return hasVideo();
        }

        @Override
        public boolean hasVideo() {
            // The video flag comes from the "isVideo" key of the custom content; optBoolean yields
            // false when the key is missing or not a boolean, and the base answer is used only
            // when there is no custom content.
            JSONObject customAdContent = nativeAd.getCustomAdContent();
            if (customAdContent != null) {
                return customAdContent.optBoolean("isVideo");
            }
            return super.hasVideo();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Releases the InMobi ad after the base cleanup.
            nativeAd.destroy();
        }
    }

    /**
     * Inner class that turns InMobi native events into unified callback calls for one load
     * request.
     */
    private final class NativeEventListener extends NativeAdEventListener {
        private final UnifiedNativeParams params;
        private final UnifiedNativeCallback callback;

        private NativeEventListener(UnifiedNativeParams params, UnifiedNativeCallback callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void onAdLoadSucceeded(InMobiNative ad) {
            try {
                // Stays null unless the custom content has a "screenshots" object with a "url"
                // entry.
                String coverImageUrl = null;
                JSONObject customAdContent = ad.getCustomAdContent();
                if (customAdContent != null) {
                    JSONObject screenshots = customAdContent.optJSONObject("screenshots");
                    if (screenshots != null && screenshots.has("url")) {
                        coverImageUrl = screenshots.getString("url");
                    }
                }
                NativeAd nativeAd = new NativeAd(params, ad, coverImageUrl);
                callback.onAdLoaded(nativeAd);
            } catch (Exception e) {
                Log.log(e);
                callback.onAdLoadFailed(LoadingError.InternalError);
            }
        }

        @Override
        public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus requestStatus) {
            if (requestStatus != null) {
                callback.printError(requestStatus.getMessage(), requestStatus.getStatusCode());
            }
            // Every load failure is reported as NoFill whatever the status; the status is only
            // printed when InMobi supplies one.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdClicked(InMobiNative inMobiNative) {
            callback.onAdClicked();
        }
    }
}
