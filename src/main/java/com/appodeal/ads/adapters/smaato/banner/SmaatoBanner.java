/*
 * Loads a Smaato BannerView for the UnifiedBanner contract. load picks the 728x90 leaderboard size
 * when the banner params ask for one and 320x50 otherwise, turns off auto reload, and attaches a
 * SmaatoBannerListener that carries that size's height. It then adds mediation details when a
 * network name is given and loads by ad space id. The listener hands the loaded view to the
 * UnifiedBannerCallback, and onDestroy tears the view down.
 */
package com.appodeal.ads.adapters.smaato.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.adapters.smaato.SmaatoBannerEventListener;
import com.appodeal.ads.adapters.smaato.SmaatoNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerView;

public final class SmaatoBanner extends UnifiedBanner {

    /**
     * Set by load and cleared by onDestroy; null before load and after onDestroy.
     */
    BannerView bannerView;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adIdentifier,
                     UnifiedAdCallback adCallback) throws Exception {
        UnifiedBannerParams bannerParams = (UnifiedBannerParams) adParams;
        SmaatoNetwork.SmaatoAdRequest request = (SmaatoNetwork.SmaatoAdRequest) adIdentifier;
        UnifiedBannerCallback callback = (UnifiedBannerCallback) adCallback;
        // The size is fixed here and reused both for the request and for the height reported on
        // load.
        final BannerAdSize adSize = bannerParams.needLeaderBoard(activity) ?
                BannerAdSize.LEADERBOARD_728x90 :
                BannerAdSize.XX_LARGE_320x50;
        bannerView = new BannerView(activity);
        bannerView.setEventListener(new SmaatoBannerListener(callback, adSize.adDimension.getHeight()));
        // With auto reload disabled, a new banner comes only from another explicit load call.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);

        // Mediation fields are sent only when a network name is present; the SDK version is
        // Appodeal.getVersion() and the adapter version comes from the request.
        if (!TextUtils.isEmpty(request.mediationNetworkName)) {
            bannerView.setMediationNetworkName(request.mediationNetworkName);
            bannerView.setMediationNetworkSDKVersion(Appodeal.getVersion());
            bannerView.setMediationAdapterVersion(request.mediationAdapterVersion);
        }
        bannerView.loadAd(request.adSpaceId, adSize);
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            // The listener is removed after destroy so the released view no longer forwards events
            // to the callback.
            bannerView.setEventListener(null);
            bannerView = null;
        }
    }

    static final class SmaatoBannerListener extends SmaatoBannerEventListener<UnifiedBannerCallback> {
        /**
         * Height read from the chosen size's adDimension at load time and passed unchanged to
         * onAdLoaded.
         */
        private final int height;

        SmaatoBannerListener(UnifiedBannerCallback callback, int height) {
            super(callback);
            this.height = height;
        }

        @Override
        public void onAdLoaded(BannerView sender) {
            // -1: the banner takes the full width of its container
            callback.onAdLoaded(sender, -1, height);
        }
    }
}
