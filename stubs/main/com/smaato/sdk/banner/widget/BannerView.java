// Stand-in for the Smaato SDK's banner view: any ad space fills, a missing one is an invalid request; no network.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError error);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    private EventListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the Smaato SDK reloads on this interval.
     */
    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void setMediationNetworkName(String name) {
    }

    public void setMediationNetworkSDKVersion(String version) {
    }

    public void setMediationAdapterVersion(String version) {
    }

    /**
     * Size is ignored and callbacks come at once, not after a network load.
     */
    public void loadAd(String adSpaceId, BannerAdSize size) {
        if (TextUtils.isEmpty(adSpaceId)) {
            listener.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
        } else {
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
