/*
 * Shows a myTarget banner by creating a MyTargetView for the config's slot, choosing its size from
 * the banner params, and wiring a listener that relays load, no-fill and click events to the
 * unified banner callback. The view is kept in a field so onDestroy can release it, and load
 * assigns that field, so onDestroy only has work to do after a load.
 */
package com.appodeal.ads.adapters.mytarget.banner;

import android.app.Activity;

import com.appodeal.ads.adapters.mytarget.MyTargetNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.my.target.ads.MyTargetView;

public final class MyTargetBanner extends UnifiedBanner<MyTargetNetwork.MyTargetNetworkConfig> {
    private MyTargetView myTargetView;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     MyTargetNetwork.MyTargetNetworkConfig config,
                     UnifiedAdCallback callback) throws Exception {
        UnifiedBannerParams bannerParams = (UnifiedBannerParams) adParams;
        UnifiedBannerCallback bannerCallback = (UnifiedBannerCallback) callback;

        // myTarget ad size id and the banner height reported on load
        int adSize = 0;
        int displayAdSize = 50;

        // If a leaderboard is needed, the size id becomes 2 and the reported height becomes 90.
        // Otherwise the defaults stay at 0 and 50.
        if (bannerParams.needLeaderBoard(activity)) {
            adSize = 2;
            displayAdSize = 90;
        }

        // The application context is used, not the activity, when the view is created.
        myTargetView = new MyTargetView(activity.getApplicationContext());
        myTargetView.init(config.slotId, adSize, false);
        // Custom targeting values from the config are written into the view's own params before
        // load runs.
        config.fillCustomParams(myTargetView.getCustomParams());
        // The listener carries the height picked above, because it is the one that reports the
        // loaded size.
        myTargetView.setListener(new MyTargetBannerListener(bannerCallback, displayAdSize));
        myTargetView.load();
    }

    @Override
    public void onDestroy() {
        // This null check makes repeat calls, or a call made before load, do nothing. Clearing the
        // field afterwards stops the view from being destroyed twice.
        if (myTargetView != null) {
            myTargetView.destroy();
            myTargetView = null;
        }
    }
}
