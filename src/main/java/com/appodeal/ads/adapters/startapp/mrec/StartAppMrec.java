/*
 * Loads a StartApp Mrec view as an MREC ad for the unified layer. load builds the Mrec with the
 * request's preferences and a listener that turns StartApp's received-view event into onAdLoaded
 * with that view. Any other listener events fall to the StartAppBannerListener base class.
 * onDestroy only drops the reference and has no show step of its own.
 */
package com.appodeal.ads.adapters.startapp.mrec;

import android.app.Activity;
import android.view.View;

import com.appodeal.ads.adapters.startapp.StartAppBannerListener;
import com.appodeal.ads.adapters.startapp.StartAppNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.startapp.sdk.ads.banner.Mrec;

public final class StartAppMrec extends UnifiedMrec {

    private Mrec mrec;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adRequest, UnifiedAdCallback callback) throws Exception {
        final UnifiedMrecCallback callback1 = (UnifiedMrecCallback) callback;
        StartAppNetwork.StartAppAdRequest request = (StartAppNetwork.StartAppAdRequest) adRequest;

        StartAppMrecListener mrecListener = new StartAppMrecListener(callback1);
        mrec = new Mrec(activity, request.getAdPreferences(activity), mrecListener);
        mrec.loadAd();
    }

    @Override
    public void onDestroy() {
        mrec = null;
    }

    static final class StartAppMrecListener extends StartAppBannerListener<UnifiedMrecCallback> {

        StartAppMrecListener(UnifiedMrecCallback callback) {
            super(callback);
        }

        /**
         * The received view itself is handed over as the loaded MREC. callback is the base-class
         * field, filled through super in the constructor.
         */
        @Override
        public void onReceiveAd(View view) {
            callback.onAdLoaded(view);
        }
    }
}
