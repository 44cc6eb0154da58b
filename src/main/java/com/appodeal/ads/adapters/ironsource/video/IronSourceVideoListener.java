/*
 * Passes IronSource video events for one instance on to the unified video callback and keeps
 * IronSourceNetwork's shared state in step. Each close, show-failure and load-error path releases
 * the instance. Close and show failure also clear the loading flag, while load error resets the
 * network state. The first a override checks the owner's loaded and loadFailed flags before
 * reporting anything.
 */
package com.appodeal.ads.adapters.ironsource.video;

import com.appodeal.ads.adapters.ironsource.IronSourceNetwork;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.ironsource.mediationsdk.d.b_2;
import com.ironsource.mediationsdk.g.g;

final class IronSourceVideoListener implements g {

    /**
     * Used only to read its loaded and loadFailed flags.
     */
    private final IronSourceVideo owner;
    private final UnifiedVideoCallback callback;

    IronSourceVideoListener(IronSourceVideo owner, UnifiedVideoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(String id) {
        // A ready event after the ad already loaded or failed releases the instance
        if (owner.loaded || owner.loadFailed) {
            IronSourceNetwork.releaseInstance(id);
            IronSourceNetwork.setLoading(false);

            // A call after loaded is set releases and reports onAdExpired; a call after loadFailed
            // releases without notifying.
            if (owner.loaded) {
                callback.onAdExpired();
            }
        } else {
            callback.onAdLoaded();
        }
    }

    @Override
    public void a(String id, b_2 demandSourceLoadError) {
        IronSourceNetwork.releaseInstance(id);
        // This resets the whole network state rather than only clearing the loading flag.
        IronSourceNetwork.resetState();

        if (demandSourceLoadError != null) {
            callback.printError(demandSourceLoadError.b(), demandSourceLoadError.a());
            callback.onAdLoadFailed(IronSourceNetwork.toLoadingError(demandSourceLoadError.a()));
        } else {
            // When no error object arrives, a null LoadingError is reported.
            callback.onAdLoadFailed(null);
        }
    }

    @Override
    public void b(String id) {
        callback.onAdShown();
    }

    @Override
    public void c(String id) {
        IronSourceNetwork.releaseInstance(id);
        IronSourceNetwork.setLoading(false);
        callback.onAdClosed();
    }

    @Override
    public void b(String id, b_2 demandSourceShowError) {
        IronSourceNetwork.releaseInstance(id);
        IronSourceNetwork.setLoading(false);

        if (demandSourceShowError != null) {
            callback.printError(demandSourceShowError.b(), demandSourceShowError.a());
        }

        // The failure is reported even when no error details are present.
        callback.onAdShowFailed();
    }

    @Override
    public void d(String id) {
        callback.onAdClicked();
    }
}
