/*
 * Loads an AppLovin MREC into an AppLovinAdView with fixed pixel layout params, centered
 * horizontally, and hands the view to the unified MREC callback once an ad arrives. Auto-destroy
 * is off, so the view lives until onDestroy destroys it.
 */
package com.appodeal.ads.adapters.applovin.mrec;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.appodeal.ads.adapters.applovin.ApplovinNetwork;
import com.appodeal.ads.adapters.applovin.AppLovinAdListener;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;

public final class AppLovinMrecAd extends UnifiedMrec {

    private AppLovinAdView adView;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object serverParams,
                     UnifiedAdCallback callback) throws Exception {
        ApplovinNetwork.ServerParams params = (ApplovinNetwork.ServerParams) serverParams;
        UnifiedMrecCallback unifiedMrecCallback = (UnifiedMrecCallback) callback;
        // The MREC size in dp is multiplied by the screen density and rounded to pixels. For
        // example, a 300 by 250 size at density 2.0 gives 600 by 500, and at density 1.5 gives 450
        // by 375.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(Math.round(AppLovinAdSize.MREC.getWidth() * UnifiedAdUtils.getScreenDensity(activity)),
                        Math.round(AppLovinAdSize.MREC.getHeight() * UnifiedAdUtils.getScreenDensity(activity)), Gravity.CENTER_HORIZONTAL);
        adView = new AppLovinAdView(params.sdk, AppLovinAdSize.MREC, params.zoneId, activity);
        AppLovinMrecListener listener = new AppLovinMrecListener(unifiedMrecCallback, adView);
        // The layout params are set before loading, so the view already has its size when it is
        // passed to the callback.
        adView.setLayoutParams(layoutParams);
        adView.setAdLoadListener(listener);
        adView.setAdClickListener(listener);
        adView.setAutoDestroy(false);
        adView.loadNextAd();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    static final class AppLovinMrecListener extends AppLovinAdListener<UnifiedMrecCallback> {

        private final AppLovinAdView adView;

        AppLovinMrecListener(UnifiedMrecCallback callback, AppLovinAdView appLovinAdView) {
            super(callback);
            adView = appLovinAdView;
        }

        @Override
        public final void adReceived(AppLovinAd appLovinAd) {
            // Unlike the banner, no size is passed here; the view's layout params already fix it.
            callback.onAdLoaded(adView);
        }
    }
}
