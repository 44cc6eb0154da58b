/*
 * Loads a Smaato 300x250 medium-rectangle ad for Appodeal's unified MREC interface. load builds a
 * BannerView, attaches a listener that hands the loaded view to the MREC callback, turns off
 * auto-reload, adds mediation details when a network name is supplied, and then requests the ad.
 * The bannerView field is the only state that load and onDestroy share.
 */
package com.appodeal.ads.adapters.smaato.mrec;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.adapters.smaato.SmaatoBannerEventListener;
import com.appodeal.ads.adapters.smaato.SmaatoNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerView;

public final class SmaatoMrecAdapter extends UnifiedMrec {

    /**
     * Each load call creates this view and onDestroy clears it, so it is null before the first
     * load and after destroy.
     */
    BannerView bannerView;


    @Override
    public final void load(Activity activity, UnifiedAdParams adParams, Object requestParams, UnifiedAdCallback adCallback) throws Exception {
        SmaatoNetwork.SmaatoAdRequest adRequest = (SmaatoNetwork.SmaatoAdRequest) requestParams;
        UnifiedMrecCallback callback = (UnifiedMrecCallback) adCallback;
        bannerView = new BannerView(activity);
        bannerView.setEventListener(new SmaatoMrecListener(callback));
        // With auto-reload disabled, the view loads only when loadAd is called.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        // A null or empty network name skips all three mediation setters. Otherwise the view gets
        // the name, Appodeal's SDK version and the adapter version.
        if (!TextUtils.isEmpty(adRequest.mediationNetworkName)) {
            bannerView.setMediationNetworkName(adRequest.mediationNetworkName);
            bannerView.setMediationNetworkSDKVersion(Appodeal.getVersion());
            bannerView.setMediationAdapterVersion(adRequest.mediationAdapterVersion);
        }
        // The listener is attached before this call, so events from this request reach the
        // callback.
        bannerView.loadAd(adRequest.adSpaceId, BannerAdSize.MEDIUM_RECTANGLE_300x250);
    }

    @Override
    public final void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            // The listener is detached and the field nulled, so a second onDestroy call finds
            // nothing and does nothing.
            bannerView.setEventListener(null);
            bannerView = null;
        }
    }

    /**
     * Overrides only onAdLoaded, passing the loaded BannerView itself to the MREC callback. Other
     * events are left to the base class.
     */
    final static class SmaatoMrecListener extends SmaatoBannerEventListener<UnifiedMrecCallback> {

        SmaatoMrecListener(UnifiedMrecCallback callback) {
            super(callback);
        }

        @Override
        public final void onAdLoaded(BannerView banner) {
            callback.onAdLoaded(banner);
        }
    }
}
