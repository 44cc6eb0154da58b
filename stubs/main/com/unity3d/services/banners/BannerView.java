// Stand-in for Unity Ads' banner view: a load fills it with one plain creative view while online.
package com.unity3d.services.banners;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    /**
     * Fills with a blank view sized dp times density and answers at once, where Unity Ads loads a
     * fetched creative asynchronously.
     */
    public void load() {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (placementId == null || placementId.isEmpty()) {
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("No placement id", BannerErrorCode.NATIVE_ERROR));
        } else if (info == null || !info.isConnected()) {
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill", BannerErrorCode.NO_FILL));
        } else {
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(new View(getContext()), new LayoutParams(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
            listener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
