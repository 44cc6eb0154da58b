/*
 * Serves an IronSource rewarded instance through the unified rewarded contract without using
 * IronSourceNetwork's instance registry. load passes IronSource.e's result for the id into a new
 * IronSourceRewardedListener, installs it with IronSource.a, and then either reports success or
 * calls IronSource.c. show calls IronSource.d only when e returns true again, and otherwise
 * reports a show failure.
 */
package com.appodeal.ads.adapters.ironsource.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.ironsource.IronSourceNetwork;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.ironsource.mediationsdk.IronSource;

public final class IronSourceRewarded extends UnifiedRewarded<IronSourceNetwork.IronSourceParams> {

    private String instanceId;

    @Override
    public void load(@NonNull Activity activity, @NonNull UnifiedAdParams adParams, @NonNull IronSourceNetwork.IronSourceParams params, @NonNull UnifiedRewardedCallback callback) throws Exception {
        this.instanceId = params.instanceId;

        boolean loaded = IronSource.e(instanceId);
        // The listener receives e's result as its starting loaded flag. If it was already true,
        // later ready or failure calls for this id report expiry rather than a load result.
        IronSource.a(new IronSourceRewardedListener(instanceId, callback, loaded));

        if (loaded) {
            callback.onAdLoaded();
        } else {
            IronSource.c(instanceId);
        }
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull UnifiedRewardedCallback callback) {
        if (IronSource.e(instanceId)) {
            IronSource.d(instanceId);
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {

    }
}
