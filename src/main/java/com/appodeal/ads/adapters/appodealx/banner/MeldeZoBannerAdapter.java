/*
 * Loads a banner through the SDK's BannerView and passes its events on to the mediation callback.
 * load builds and prepares the ad-unit list from the request data and stores the numeric placement
 * id. It then creates the view and starts loading with a listener that holds the callback and the
 * same list. When the ad loads, the listener reports the demand source, the eCPM and, if it is
 * matched, the ad id, and then hands the view up. onShow, onError and onDestroy act on the view
 * only while it is non-null, so they do nothing before load or after destroy.
 */
package com.appodeal.ads.adapters.appodealx.banner;

import android.app.Activity;
import android.os.Bundle;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.appodealx.AppodealXNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.BannerListener;
import com.meldezo.sdk.BannerView;

import java.util.List;

import org.json.JSONObject;

public final class MeldeZoBannerAdapter extends UnifiedBanner {

    /**
     * Created in load and set back to null in onDestroy.
     */
    BannerView bannerView;
    /**
     * Stays 0 until load parses it, and onShow uses it for impression tracking.
     */
    int placementId;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object adTypeParams,
                     UnifiedAdCallback adCallback) throws Exception {
        UnifiedBannerParams params = (UnifiedBannerParams) adParams;
        UnifiedBannerCallback unifiedBannerCallback = (UnifiedBannerCallback) adCallback;
        AppodealXNetwork.AdRequestData adRequestData = (AppodealXNetwork.AdRequestData) adTypeParams;
        // The same list instance goes to preparation, to the loader and to the listener, which
        // later matches the loaded ad id against it.
        List<JSONObject> ads = AppodealXNetwork.getAdUnits(adRequestData.sdk, adRequestData.price_floors, 4);
        AppodealXNetwork.prepareAdUnits(activity, adRequestData.bid_experiment, ads);
        // Integer.valueOf throws NumberFormatException on a non-numeric id. The exception escapes
        // load before any view is created.
        placementId = Integer.valueOf(params.obtainPlacementId());

        bannerView = new BannerView(activity);
        bannerView.loadAd(
                adRequestData.publisher_id,
                ads,
                Long.valueOf(params.obtainSegmentId()),
                new BannerAdListener(unifiedBannerCallback, ads));
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            // Clearing the field makes repeated onDestroy calls, and any later onShow or onError,
            // do nothing.
            bannerView = null;
        }
    }

    @Override
    public void onShow() {
        if (bannerView != null) {
            bannerView.trackImpression(placementId);
        }
        // The superclass is notified after the impression has been tracked, and it is notified
        // even when no view exists.
        super.onShow();
    }

    @Override
    public void onError(LoadingError error) {
        super.onError(error);
        // Only timeouts reach the view. Other errors go only to the superclass.
        if (bannerView != null && error == LoadingError.TimeoutError) {
            // 1005 is the error code reported for a load timeout
            bannerView.trackError(1005);
        }
    }

    final static class BannerAdListener implements BannerListener {
        private final UnifiedBannerCallback callback;
        private final List<JSONObject> ads;

        BannerAdListener(UnifiedBannerCallback unifiedBannerCallback, List<JSONObject> ads) {
            this.callback = unifiedBannerCallback;
            this.ads = ads;
        }

        @Override
        public void onBannerLoaded(BannerView bannerView) {
            Bundle bundle = new Bundle();
            bundle.putString("demand_source", bannerView.getDemandSource());
            bundle.putDouble("ecpm", bannerView.getEcpm());
            // The id goes into the bundle only when findAdUnit locates it in the requested list.
            // Otherwise the bundle holds just the demand source and the eCPM.
            if (AppodealXNetwork.findAdUnit(bannerView.getAdId(), ads) != null) {
                bundle.putString("id", bannerView.getAdId());
            }
            callback.onAdInfoRequested(bundle);

            // The info bundle is sent first. The view is then passed with -1 as the width argument
            // and its own reported banner height.
            callback.onAdLoaded(bannerView, -1, bannerView.getBannerHeight());
        }

        @Override
        public void onBannerFailedToLoad(AdError adError) {
            callback.printError(adError.toString(), null);
            // Every SDK failure is logged as text and then reported as NoFill.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onBannerExpired() {
            callback.onAdExpired();
        }

        @Override
        public void onBannerClicked() {
            callback.onAdClicked();
        }
    }
}
