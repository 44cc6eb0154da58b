/*
 * Loads a myTarget banner view for the MREC slot. The view is initialised with the slot id before
 * custom parameters and a MrecListener are attached and loading starts. The listener hands the
 * loaded view itself to the callback, so the view reaches the mediation layer through onAdLoaded
 * rather than through a show call.
 */
package com.appodeal.ads.adapters.mytarget.mrec;

import android.app.Activity;

import com.appodeal.ads.adapters.mytarget.MyTargetNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.my.target.ads.MyTargetView;

public final class MrecAdapter extends UnifiedMrec {

    /**
     * Released and cleared by onDestroy; the null check there lets destroy run before load, or
     * twice.
     */
    private MyTargetView view;

    @Override
    public final void load(
            Activity activity,
            UnifiedAdParams unifiedAdParams,
            Object adObject,
            UnifiedAdCallback adCallback) throws Exception {
        MyTargetNetwork.MyTargetNetworkConfig networkConfig = (MyTargetNetwork.MyTargetNetworkConfig) adObject;
        UnifiedMrecCallback callback = (UnifiedMrecCallback) adCallback;

        view = new MyTargetView(activity);
        view.init(networkConfig.slotId, 1, false);
        networkConfig.fillCustomParams(view.getCustomParams());
        view.setListener(new MrecListener(callback));
        view.load();
    }

    @Override
    public final void onDestroy() {
        if (view != null) {
            view.destroy();
            view = null;
        }
    }

}
