/*
 * Follows the same server-to-server VAST flow as the rewarded adapter, typed for non-rewarded
 * video. performVastRequest casts the params and callback to the video types and starts
 * S2SAdTask.requestVast against s2sUrl. It then either passes the parameters the request returns
 * to the inherited loadVast or forwards the LoadingError to onAdLoadFailed.
 */
package com.appodeal.ads.adapters.vast.video;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.vast.VASTNetwork;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.appodeal.ads.unified.UnifiedVideoParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;
import com.appodeal.ads.unified.vast.UnifiedVastNetworkParams;
import com.appodeal.ads.unified.vast.UnifiedVastVideo;

public final class VastVideoAd extends UnifiedVastVideo {

    @Override
    public UnifiedVastNetworkParams obtainVastParams(Activity activity, UnifiedFullscreenAdParams adParams, Object adTypeParams, UnifiedFullscreenAdCallback callback) {
        // Returns the incoming object after a cast, without copying it or checking its fields.
        return (VASTNetwork.VastNetworkParams) adTypeParams;
    }

    @Override
    public void performVastRequest(final Context context, final UnifiedFullscreenAdParams adParams, UnifiedVastNetworkParams vastParams, UnifiedFullscreenAdCallback callback, String s2sUrl) {
        final UnifiedVideoParams videoParams = (UnifiedVideoParams) adParams;
        final UnifiedVideoCallback videoCallback = (UnifiedVideoCallback) callback;

        S2SAdTask.requestVast(context, s2sUrl, vastParams, videoCallback, new S2SAdTask.Callback() {
            @Override
            public void onSuccess(Context context, Object networkParams) {
                // The loaded ad uses the parameters from the server response, not the vastParams
                // passed into this method.
                loadVast(context, videoParams, (UnifiedVastNetworkParams) networkParams, videoCallback);
            }

            @Override
            public void onFail(LoadingError loadingError) {
                videoCallback.onAdLoadFailed(loadingError);
            }
        });
    }
}
