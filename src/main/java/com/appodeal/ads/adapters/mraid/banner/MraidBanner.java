/*
 * Loads an MRAID banner in two steps. obtainMraidParams returns the network config as the MRAID
 * parameters. requestMraid then runs S2SAdTask.requestMraid and, on success, passes the returned
 * data to loadMraid with the banner params and callback. On failure the LoadingError goes straight
 * to the banner callback.
 */
package com.appodeal.ads.adapters.mraid.banner;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.mraid.MraidNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidBanner;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;

public final class MraidBanner extends UnifiedMraidBanner<MraidNetwork.MraidNetworkConfig> {

    @Override
    public UnifiedMraidNetworkParams obtainMraidParams(@NonNull Activity activity, @NonNull UnifiedAdParams adParams, @NonNull MraidNetwork.MraidNetworkConfig params, @NonNull UnifiedAdCallback callback) {
        // The config is returned as is; no per-request values are added.
        return params;
    }

    @Override
    public void requestMraid(@NonNull Context context, @NonNull final UnifiedAdParams adParams, @NonNull UnifiedMraidNetworkParams params, @NonNull final UnifiedAdCallback callback, @NonNull String mraid) {
        // These casts expect banner-typed params and callbacks; any other types throw
        // ClassCastException before the request starts.
        final UnifiedBannerParams bannerParams = (UnifiedBannerParams) adParams;
        final UnifiedBannerCallback bannerCallback = (UnifiedBannerCallback) callback;

        S2SAdTask.requestMraid(context, mraid, params, bannerCallback, new S2SAdTask.Callback() {
            @Override
            public void onSuccess(@NonNull Context context, @Nullable Object data) {
                // The data is cast to UnifiedMraidNetworkParams, so the task must deliver that
                // type on success.
                UnifiedMraidNetworkParams mraidParams = (UnifiedMraidNetworkParams) data;
                loadMraid(context, bannerParams, mraidParams, bannerCallback);
            }

            @Override
            public void onFail(LoadingError loadingError) {
                // The error is passed on unchanged and loadMraid is not called.
                bannerCallback.onAdLoadFailed(loadingError);
            }
        });
    }
}
