/*
 * Loads a native ad through an external SDK and exposes it to the unified native framework. load
 * builds and prepares the ad-unit list, adds request info, creates NativeAd and starts loading
 * with a NativeAdListener that turns SDK events into callback calls. On success the listener
 * stores a NativeAdWrapper in the adapter's nativeAdWrapper field, which is why the listener is an
 * inner, non-static class. The wrapper copies the ad's text, images and rating into the unified ad
 * and forwards impression, click, view registration and destroy calls to the SDK's ad object.
 * onDestroy releases the wrapper before the SDK ad, and onError reports timeouts to the SDK while
 * nativeAd exists.
 */
package com.appodeal.ads.adapters.appodealx.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.adapters.appodealx.AppodealXNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.NativeAd;
import com.meldezo.sdk.NativeAdObject;
import com.meldezo.sdk.NativeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter that loads a native ad through the MeldeZo SDK and hands the loaded ad to the unified
 * native callback as a NativeAdWrapper.
 */
public final class NativeAdAdapter extends UnifiedNative {

    /**
     * Set in load and cleared in onDestroy; onError and onDestroy test it for null, so neither
     * touches the SDK before load has created it or after onDestroy has cleared it.
     */
    NativeAd nativeAd;
    /**
     * Written by NativeAdListener.onNativeLoaded, so it stays null until a load succeeds;
     * onDestroy releases it.
     */
    NativeAdWrapper nativeAdWrapper;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object adData,
                     UnifiedAdCallback adCallback) throws Exception {
        // The framework passes base types, so these casts require native params, AppodealXNetwork
        // request data and a native callback; a mismatch throws ClassCastException out of load.
        UnifiedNativeParams params = (UnifiedNativeParams) adParams;
        AppodealXNetwork.AdRequestData data = (AppodealXNetwork.AdRequestData) adData;
        UnifiedNativeCallback callback = (UnifiedNativeCallback) adCallback;
        // The units are built from the request's sdk data and price floors, then prepared with the
        // bid experiment settings before going to the SDK; the listener keeps the same list to
        // match the loaded ad id later.
        List<JSONObject> adList = AppodealXNetwork.getAdUnits(data.sdk, data.price_floors, 512);
        AppodealXNetwork.prepareAdUnits(activity, data.bid_experiment, adList);
        // Tells the SDK which media asset type and native ad type were requested, using the enum
        // constant names.
        Map<String, String> adRequestInfo = new HashMap<>();
        adRequestInfo.put("media_asset_type", params.getMediaAssetType().name());
        adRequestInfo.put("native_ad_type", params.getNativeAdType().name());

        // Stored before loadAd is called so onError and onDestroy can reach the SDK object while
        // the load is pending.
        nativeAd = new NativeAd();
        // The load result comes back through NativeAdListener, which holds this request's params,
        // callback and unit list.
        nativeAd.loadAd(activity, data.publisher_id,
                adList, adRequestInfo,
                Long.valueOf(params.obtainSegmentId()), new NativeAdListener(params, callback, adList));
    }

    @Override
    public void onDestroy() {
        // The wrapper is released first, which destroys its NativeAdObject, then the SDK loader;
        // each field is nulled so a repeated onDestroy does nothing.
        if (nativeAdWrapper != null) {
            nativeAdWrapper.onDestroy();
            nativeAdWrapper = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void onError(LoadingError error) {
        // Base error handling runs first; the timeout code is sent only if load has already
        // created nativeAd.
        super.onError(error);
        // error code reported to the SDK when loading timed out
        if (nativeAd != null && error == LoadingError.TimeoutError) {
            nativeAd.trackError(1005);
        }
    }

    /**
     * Non-static so onNativeLoaded can assign the adapter's nativeAdWrapper field.
     */
    private final class NativeAdListener implements NativeListener {

        private final UnifiedNativeParams params;
        private final UnifiedNativeCallback callback;
        private final List<JSONObject> adList;

        NativeAdListener(UnifiedNativeParams params,
                         UnifiedNativeCallback callback,
                         List<JSONObject> adList) {
            this.params = params;
            this.callback = callback;
            this.adList = adList;
        }

        @Override
        public void onNativeLoaded(NativeAdObject nativeAdObject) {
            // Ad info is reported before onAdLoaded. Demand source and eCPM are included in every
            // case, but the ad id only when findAdUnit returns a unit for it from this request's
            // list; for an id not found there, the bundle holds just demand_source and ecpm.
            Bundle info = new Bundle();
            info.putString("demand_source", nativeAdObject.getDemandSource());
            info.putDouble("ecpm", nativeAdObject.getEcpm());
            if (AppodealXNetwork.findAdUnit(nativeAdObject.getAdId(), adList) != null) info.putString("id", nativeAdObject.getAdId());
            callback.onAdInfoRequested(info);
            // Kept on the adapter so onDestroy can release it.
            nativeAdWrapper = new NativeAdWrapper(params, nativeAdObject);
            callback.onAdLoaded(nativeAdWrapper);
        }

        @Override
        public void onNativeFailedToLoad(AdError adError) {
            // Any SDK load failure is logged with its text and reported as NoFill, whatever the
            // AdError says.
            callback.printError(adError.toString(), null);
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onNativeClicked() {
            callback.onAdClicked();
        }

        @Override
        public void onNativeExpired() {
            callback.onAdExpired();
        }
    }

    /**
     * Adapts NativeAdObject to UnifiedNativeAd: the constructor copies the text, image and rating
     * fields once, and the overrides forward lifecycle and view calls to the SDK object.
     */
    final static class NativeAdWrapper extends UnifiedNativeAd {

        private final UnifiedNativeParams params;
        private final NativeAdObject adObject;

        NativeAdWrapper(UnifiedNativeParams params, NativeAdObject unifiedAd) {

            // The rating is cast to float for the base constructor; the click URL and VAST video
            // tag are set afterwards through setters.
            super(unifiedAd.getTitle(),
                    unifiedAd.getDescription(),
                    unifiedAd.getCta(),
                    unifiedAd.getImage(),
                    unifiedAd.getIcon(),
                    (float) (unifiedAd.getRating()));

            setClickUrl(unifiedAd.getUrl());
            setVastVideoTag(unifiedAd.getVideoTag());

            this.params = params;
            this.adObject = unifiedAd;
        }

        @Override
        public void onAdImpression(View clickableView) {
            // The base impression handling runs before the SDK records the impression against the
            // placement id.
            super.onAdImpression(clickableView);
            adObject.onImpression(Integer.valueOf(params.obtainPlacementId()));
        }

        @Override
        public void onAdClick(View clickableView) {
            super.onAdClick(clickableView);
            adObject.onAdClick();
        }

        @Override
        public String getAgeRestriction() {
            return adObject.getAgeRestrictions();
        }

        @Override
        public boolean hasVideo() {
            return adObject.hasVideo();
        }

        @Override
        public boolean containsVideo() {
            return adObject.containsVideo();
        }

        @Override
        public View obtainIconView(Context context) {
            return adObject.getIconView(context);
        }

        @Override
        public boolean onConfigureMediaView(NativeMediaView mediaView) {
            // A non-null SDK media view replaces all existing children of mediaView, fills it, is
            // centred, and true is returned; a null view falls back to the base implementation.
            View mediaImageView = adObject.getMediaView(mediaView.getContext());
            if (mediaImageView != null) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                mediaView.removeAllViews();
                mediaView.addView(mediaImageView, layoutParams);

                return true;
            }

            return super.onConfigureMediaView(mediaView);
        }

        @Override
        public View obtainProviderView(Context context) {
            // A non-null SDK provider view is wrapped in a RelativeLayout whose sides are 20 times
            // the getScreenDensity value, rounded: 2.0 gives 40 px, 1.5 gives 30 px. A null view
            // falls back to the base provider view.
            View providerView = adObject.getProviderView(context);
            if (providerView != null) {
                RelativeLayout providerInnerViewContainer = new RelativeLayout(context);
                providerInnerViewContainer.addView(providerView, new RelativeLayout.LayoutParams(
                        Math.round(20 * UnifiedAdUtils.getScreenDensity(context)),
                        Math.round(20 * UnifiedAdUtils.getScreenDensity(context))
                ));
                return providerInnerViewContainer;
            }
            return super.obtainProviderView(context);
        }

        @Override
        public void onRegisterForInteraction(NativeAdView adView) {
            // After base registration, the SDK registers the whole ad view together with its
            // clickable views.
            super.onRegisterForInteraction(adView);
            adObject.registerViewForInteraction(adView, adView.getClickableViews());
        }

        @Override
        public void onUnregisterForInteraction() {
            super.onUnregisterForInteraction();
            adObject.unregisterViewForInteraction();
        }

        @Override
        public void onDestroy() {
            // Here the SDK object is destroyed before the base onDestroy runs, the reverse of the
            // order in the other overrides.
            adObject.destroy();
            super.onDestroy();
        }
    }
}
