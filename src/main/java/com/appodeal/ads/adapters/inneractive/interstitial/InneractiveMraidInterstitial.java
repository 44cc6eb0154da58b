/*
 * Loads an Inneractive MRAID interstitial. obtainMraidParams casts the ad object to
 * InnerActiveNetwork.AdRequest, keeps its minScore in a field and returns params with a fixed 320
 * by 480 size. requestMraid then sends adm, restrictedData and that minScore through
 * InneractiveServerAdTask. The returned markup goes to loadMraid, and a task failure goes straight
 * to the interstitial callback. Unlike the banner, no size check is made before the request.
 */
package com.appodeal.ads.adapters.inneractive.interstitial;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inneractive.InnerActiveNetwork;
import com.appodeal.ads.adapters.inneractive.InneractiveServerAdTask;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidInterstitial;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class InneractiveMraidInterstitial extends UnifiedMraidInterstitial {

    private Integer minScore;

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(final Activity activity, UnifiedAdParams params, Object adObject, UnifiedAdCallback callback) {
        InnerActiveNetwork.AdRequest request = (InnerActiveNetwork.AdRequest) adObject;
        // Read later by requestMraid, so this method must run first or the minimum speed sent is
        // null.
        minScore = request.minScore;
        // The size is fixed and ignores any width or height in the request JSON.
        return request.newBuilder().setWidth(320).setHeight(480).build();
    }

    @Override
    public void requestMraid(Context context,
                             final UnifiedAdParams params,
                             final UnifiedMraidNetworkParams params1,
                             final UnifiedAdCallback callback,
                             String adm) {
        final UnifiedInterstitialParams interstitialParams = (UnifiedInterstitialParams) params;
        final UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback) callback;

        S2SAdTask.Callback s2SCallback = new S2SAdTask.Callback() {
            @Override
            public void onSuccess(Context context, Object result) {
                String loadedAdm = (String) result;
                // The String result becomes the adm of params rebuilt from params1, and those
                // params are what loadMraid receives.
                loadMraid(context, interstitialParams, new UnifiedMraidNetworkParams.Builder(params1).setAdm(loadedAdm).build(), interstitialCallback);
            }

            @Override
            public void onFail(LoadingError loadingError) {
                // The LoadingError from the server task is passed on unchanged.
                interstitialCallback.onAdLoadFailed(loadingError);
            }
        };

        InneractiveServerAdTask.execute(context, adm, params1.restrictedData, s2SCallback, minScore);
    }
}
