/*
 * Serves one IronSource interstitial instance through the unified interstitial contract. load
 * registers the config's "instances" array with IronSourceNetwork and checks the instance id. It
 * then either reports success at once, when IronSource.h returns true for the id, or marks the
 * network as loading and calls IronSource.f. An IronSourceInterstitialListener registered for the
 * id reads the loaded and loadFailed flags that onLoaded and onError set, so later calls can be
 * handled differently once the load has settled.
 */
package com.appodeal.ads.adapters.ironsource.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.ironsource.IronSourceNetwork;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.ironsource.mediationsdk.IronSource;

public final class IronSourceInterstitial extends UnifiedInterstitial<IronSourceNetwork.IronSourceParams> {
    /**
     * Kept from load so that show passes the same id to IronSource.
     */
    private String instanceId;

    /**
     * These flags are package-visible so the listener can read them, and nothing in this class
     * resets them.
     */
    boolean loaded = false;
    boolean loadFailed = false;

    @Override
    public void load(@NonNull Activity activity, @NonNull UnifiedAdParams adParams, @NonNull IronSourceNetwork.IronSourceParams params, @NonNull UnifiedInterstitialCallback callback) throws Exception {
        instanceId = params.instanceId;
        // The instances are registered before the isInstanceValid check, so the check sees the ids
        // from this config.
        IronSourceNetwork.initInstances(params.config.optJSONArray("instances"));

        if (IronSourceNetwork.isInstanceValid(instanceId)) {
            IronSourceInterstitialListener listener = new IronSourceInterstitialListener(this, callback);
            IronSourceNetwork.setListener(instanceId, listener);
            // When h returns true for the id, load reports success and returns before
            // setLoading(true) and the call to f.
            if (IronSource.h(instanceId)) {
                callback.onAdLoaded();
                return;
            }
        } else {
            // An invalid id fails with Canceled if IronSourceNetwork reports cancellation,
            // otherwise with IncorrectAdunit, and no request is made.
            if (IronSourceNetwork.isCanceled()) {
                callback.onAdLoadFailed(LoadingError.Canceled);
            } else {
                callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            }
            return;
        }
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
    public void show(Activity activity, @NonNull UnifiedInterstitialCallback callback) {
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
