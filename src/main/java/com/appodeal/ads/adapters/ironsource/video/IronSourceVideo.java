/*
 * Serves one IronSource instance as a unified video ad, following the same steps as the
 * interstitial adapter. load registers the config's "instances" array, checks the id, and
 * registers an IronSourceVideoListener. It then reports success when IronSource.h returns true, or
 * sets the network to loading and calls IronSource.f. The listener uses the loaded and loadFailed
 * flags from onLoaded and onError to tell the first result apart from later ones.
 */
package com.appodeal.ads.adapters.ironsource.video;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.ironsource.IronSourceNetwork;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.ironsource.mediationsdk.IronSource;

public final class IronSourceVideo extends UnifiedVideo<IronSourceNetwork.IronSourceParams> {
    /**
     * Set by load and used again by show.
     */
    private String instanceId;

    /**
     * Package-visible so IronSourceVideoListener can read them; they are never cleared here.
     */
    boolean loaded = false;
    boolean loadFailed = false;

    @Override
    public void load(@NonNull Activity activity, @NonNull UnifiedAdParams adParams, @NonNull IronSourceNetwork.IronSourceParams params, @NonNull UnifiedVideoCallback callback) throws Exception {
        instanceId = params.instanceId;
        // Registering before the isInstanceValid check lets an id from this same config pass.
        IronSourceNetwork.initInstances(params.config.optJSONArray("instances"));

        if (IronSourceNetwork.isInstanceValid(instanceId)) {
            IronSourceVideoListener listener = new IronSourceVideoListener(this, callback);
            IronSourceNetwork.setListener(instanceId, listener);
            // When h returns true the ad is reported loaded right away, with no loading flag and
            // no call to f.
            if (IronSource.h(instanceId)) {
                callback.onAdLoaded();
                return;
            }
        } else {
            // A rejected id fails with Canceled or IncorrectAdunit depending on isCanceled, and
            // load returns without a request.
            if (IronSourceNetwork.isCanceled()) {
                callback.onAdLoadFailed(LoadingError.Canceled);
            } else {
                callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            }
            return;
        }
        // The listener's close and show-failure paths clear this flag later.
        IronSourceNetwork.setLoading(true);
        IronSource.f(instanceId);
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        loaded = true;
    }

    @Override
    public void onError(@NonNull LoadingError loadingError) {
        super.onError(loadingError);
        loadFailed = true;
    }

    @Override
    public void show(Activity activity, @NonNull UnifiedVideoCallback callback) {
        if (IronSource.h(instanceId)) {
            IronSource.g(instanceId);
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {

    }
}
