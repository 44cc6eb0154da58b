/*
 * Loads an MRAID video ad in the same two-step way as the other MRAID formats. The config becomes
 * the params, and S2SAdTask requests the payload. A successful result is handed to the inherited
 * loadMraid, and a failure is sent to the video callback as a load failure. The unified params and
 * callback are cast to their video types, so callers must supply those.
 */
package com.appodeal.ads.adapters.mraid.video;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.mraid.MraidNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.appodeal.ads.unified.UnifiedVideoParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidVideo;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class MraidVideo extends UnifiedMraidVideo<MraidNetwork.MraidNetworkConfig> {

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(Activity activity,
                                                       UnifiedAdParams adParams,
                                                       MraidNetwork.MraidNetworkConfig config,
                                                       UnifiedAdCallback callback) {
        // The config is returned unchanged, so video adds no params of its own.
        return config;
    }

    @Override
    public void requestMraid(Context context,
                             UnifiedAdParams adParams,
                             UnifiedMraidNetworkParams networkParams,
                             UnifiedAdCallback callback,
                             String payload) {
        UnifiedVideoParams videoParams = (UnifiedVideoParams) adParams;
        UnifiedVideoCallback videoCallback = (UnifiedVideoCallback) callback;
        S2SAdTask.requestMraid(context, payload, networkParams, videoCallback, new S2SAdTask.Callback<UnifiedMraidNetworkParams>() {
            @Override
            public void onSuccess(Context context, UnifiedMraidNetworkParams networkParams) {
                // networkParams here is the task's result and hides the method argument of the
                // same name.
                loadMraid(context, videoParams, networkParams, videoCallback);
            }

            @Override
            public void onFail(LoadingError error) {
                videoCallback.onAdLoadFailed(error);
            }
        });
    }
}
