/*
 * Loads an Inneractive MRAID banner in two steps that share the minScore field. obtainMraidParams
 * casts the ad object to InnerActiveNetwork.AdRequest, saves its minScore and builds MRAID params
 * sized from the request JSON. requestMraid then checks that size against the banner area, fetches
 * the creative through InneractiveServerAdTask and passes the returned markup to loadMraid. An
 * oversized creative and a failed server task both end in onAdLoadFailed on the banner callback.
 */
package com.appodeal.ads.adapters.inneractive.banner;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inneractive.InnerActiveNetwork;
import com.appodeal.ads.adapters.inneractive.InneractiveServerAdTask;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidBanner;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class InneractiveMraidBanner extends UnifiedMraidBanner {

    /**
     * Null until obtainMraidParams runs, and each later call overwrites the previous value.
     */
    private Integer minScore;

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(final Activity activity, UnifiedAdParams params, Object adObject, UnifiedAdCallback callback) {
        InnerActiveNetwork.AdRequest request = (InnerActiveNetwork.AdRequest) adObject;
        // Kept because requestMraid passes it to the server task; obtainMraidParams must run first
        // or the minimum speed sent is null.
        minScore = request.minScore;
        // optInt falls back to 320 by 50 when a key is absent or not a number, so a request
        // without a size still gets a standard banner size.
        int width = request.json.optInt("width", 320);
        int height = request.json.optInt("height", 50);
        return request.newBuilder().setWidth(width).setHeight(height).build();
    }

    @Override
    public void requestMraid(Context context,
                             UnifiedAdParams params,
                             final UnifiedMraidNetworkParams params1,
                             UnifiedAdCallback callback,
                             String adm) {
        final UnifiedBannerParams bannerParams = (UnifiedBannerParams) params;
        final UnifiedBannerCallback bannerCallback = (UnifiedBannerCallback) callback;

        // The creative must fit into the available banner area
        if (params1.width <= bannerParams.getMaxWidth(context) && params1.height <= bannerParams.getMaxHeight(context)) {
            S2SAdTask.Callback o = new S2SAdTask.Callback() {
                @Override
                public void onSuccess(Context context, Object result) {
                    String loadedAdm = (String) result;
                    // A builder seeded from params1 takes the markup returned by the server task
                    // as its adm before loading.
                    loadMraid(context, bannerParams, new UnifiedMraidNetworkParams.Builder(params1).setAdm(loadedAdm).build(), bannerCallback);
                }

                @Override
                public void onFail(LoadingError loadingError) {
                    bannerCallback.onAdLoadFailed(loadingError);
                }
            };
            InneractiveServerAdTask.execute(context, adm, params1.restrictedData, o, minScore);

        } else {
            bannerCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
        }
    }
}
