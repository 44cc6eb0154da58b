/*
 * Loads an MRAID medium-rectangle ad by asking S2SAdTask to request the payload with the network
 * config as its params. On success it passes the task's params to the inherited loadMraid, and on
 * failure it reports the task's error to the mrec callback. The unified params and callback are
 * cast to their mrec types before the request starts, so mismatched types fail with
 * ClassCastException before any request is made.
 */
package com.appodeal.ads.adapters.mraid.mrec;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.mraid.MraidNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidMrec;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class MraidMrec extends UnifiedMraidMrec<MraidNetwork.MraidNetworkConfig> {

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(Activity activity,
                                                       UnifiedAdParams adParams,
                                                       MraidNetwork.MraidNetworkConfig config,
                                                       UnifiedAdCallback callback) {
        // The MRAID network config is used directly as the params, with no mrec-specific
        // overrides.
        return config;
    }

    @Override
    public void requestMraid(Context context,
                             UnifiedAdParams adParams,
                             UnifiedMraidNetworkParams networkParams,
                             UnifiedAdCallback callback,
                             String payload) {
        UnifiedMrecParams mrecParams = (UnifiedMrecParams) adParams;
        UnifiedMrecCallback mrecCallback = (UnifiedMrecCallback) callback;
        S2SAdTask.requestMraid(context, payload, networkParams, mrecCallback, new S2SAdTask.Callback<UnifiedMraidNetworkParams>() {
            @Override
            public void onSuccess(Context context, UnifiedMraidNetworkParams networkParams) {
                // The networkParams here come from the task, not from the outer argument, which
                // this parameter hides.
                loadMraid(context, mrecParams, networkParams, mrecCallback);
            }

            @Override
            public void onFail(LoadingError error) {
                mrecCallback.onAdLoadFailed(error);
            }
        });
    }
}
