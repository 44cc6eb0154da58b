/*
 * Loads an Inneractive MRAID MREC with the same two-step flow as the interstitial adapter.
 * obtainMraidParams stores the request's minScore and fixes the size at 300 by 250. requestMraid
 * then fetches the creative through InneractiveServerAdTask. On success the returned markup
 * replaces adm and loadMraid receives the MREC params and callback. On failure the task's
 * LoadingError reaches the MREC callback unchanged.
 */
package com.appodeal.ads.adapters.inneractive.mrec;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inneractive.InnerActiveNetwork;
import com.appodeal.ads.adapters.inneractive.InneractiveServerAdTask;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidMrec;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class InneractiveMraidMrec  extends UnifiedMraidMrec {

    private Integer minScore;

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(final Activity activity, UnifiedAdParams params, Object adObject, UnifiedAdCallback callback) {
        InnerActiveNetwork.AdRequest request = (InnerActiveNetwork.AdRequest) adObject;
        // Stored for requestMraid; calling requestMraid before this method sends a null minimum
        // speed.
        minScore = request.minScore;
        // 300 by 250 is used whatever the request JSON holds, and requestMraid does not check it
        // against any available area.
        return request.newBuilder().setWidth(300).setHeight(250).build();
    }

    @Override
    public void requestMraid(Context context,
                             final UnifiedAdParams params,
                             final UnifiedMraidNetworkParams params1,
                             final UnifiedAdCallback callback,
                             String adm) {
        final UnifiedMrecParams mrecParams = (UnifiedMrecParams) params;
        final UnifiedMrecCallback mrecCallback = (UnifiedMrecCallback) callback;

        S2SAdTask.Callback s2SCallback = new S2SAdTask.Callback() {
            @Override
            public void onSuccess(Context context, Object result) {
                String loadedAdm = (String) result;
                loadMraid(context, mrecParams, new UnifiedMraidNetworkParams.Builder(params1).setAdm(loadedAdm).build(), mrecCallback);
            }

            @Override
            public void onFail(LoadingError loadingError) {
                mrecCallback.onAdLoadFailed(loadingError);
            }
        };

        // The adm argument is only the input handed to the server task; the markup that actually
        // gets loaded is the task's result.
        InneractiveServerAdTask.execute(context, adm, params1.restrictedData, s2SCallback, minScore);
    }
}
