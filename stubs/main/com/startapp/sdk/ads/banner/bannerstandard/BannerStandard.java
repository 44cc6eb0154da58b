// Stand-in for StartApp's standard banner view: a load fills it with one plain creative view while online.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.sdk.ads.banner.BannerListener;

public class BannerStandard extends FrameLayout {
    private final BannerListener listener;
    private String errorMessage;

    protected BannerStandard(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Adds a blank view sized dp times density, not a fetched creative, and calls back at once
     * rather than after a request.
     */
    protected final void load(int width, int height) {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            errorMessage = "No network connection";
            listener.onFailedToReceiveAd(this);
            return;
        }
        errorMessage = null;
        float density = getResources().getDisplayMetrics().density;
        removeAllViews();
        addView(new View(getContext()), new LayoutParams(Math.round(width * density), Math.round(height * density)));
        listener.onReceiveAd(this);
    }
}
