/*
 * Loads an InMobi banner sized as a 300 by 250 medium rectangle and passes its events to the
 * unified MREC callback. load creates the view for the InmobiParams placement, sets its pixel
 * size, disables auto refresh, attaches MrecListener, applies the shared extras and starts the
 * request. MrecListener then checks the result, and the view is kept in mrecBanner until
 * onDestroy.
 */
package com.appodeal.ads.adapters.inmobi.mrec;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inmobi.InmobiNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public final class InmobiMrec extends UnifiedMrec {
    InMobiBanner mrecBanner;

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object adTypeParams, UnifiedAdCallback callback) throws Exception {
        InmobiNetwork.InmobiParams params = (InmobiNetwork.InmobiParams) adTypeParams;
        UnifiedMrecCallback mrecCallback = (UnifiedMrecCallback) callback;

        mrecBanner = new InMobiBanner(new ContextWrapper(activity), params.placementId);
        // Converts 300 by 250 to pixels with the screen density; at density 3.0 this is 900 by
        // 750, and at 2.5 it is 750 by 625.
        mrecBanner.setLayoutParams(new ViewGroup.LayoutParams(Math.round(300 * UnifiedAdUtils.getScreenDensity(activity)), Math.round(250 * UnifiedAdUtils.getScreenDensity(activity))));
        // With auto refresh off, each ad comes from an explicit load call.
        mrecBanner.setEnableAutoRefresh(false);
        mrecBanner.setListener(new MrecListener(mrecCallback));
        mrecBanner.setExtras(InmobiNetwork.InmobiParams.extras);
        mrecBanner.load();

    }

    /**
     * Destroys the banner and drops the reference.
     */
    @Override
    public void onDestroy() {
        if (mrecBanner != null) {
            mrecBanner.destroy();
            mrecBanner = null;
        }
    }

    static final class MrecListener extends BannerAdEventListener {
        private final UnifiedMrecCallback mrecCallback;

        MrecListener(UnifiedMrecCallback inmobiMrecCallback) {
            mrecCallback = inmobiMrecCallback;
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            // A success callback with a null or empty view is rejected as invalid assets.
            if (inMobiBanner == null || inMobiBanner.getChildCount() == 0) {
                mrecCallback.onAdLoadFailed(LoadingError.InvalidAssets);
                return;
            }

            // Unlike the banner adapter, no size is passed with the view.
            mrecCallback.onAdLoaded(inMobiBanner);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (inMobiAdRequestStatus != null) {
                mrecCallback.printError(inMobiAdRequestStatus.getMessage(), inMobiAdRequestStatus.getStatusCode());
            }
            // Reported as NoFill for any failure; the status is logged only when it is non-null.
            mrecCallback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            mrecCallback.onAdClicked();
        }
    }
}
