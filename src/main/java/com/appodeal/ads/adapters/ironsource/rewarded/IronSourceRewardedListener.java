/*
 * Passes IronSource rewarded events on to the unified callback. Every override first compares the
 * event id with instanceId using TextUtils.equals, so events for other ids are dropped; that
 * comparison also treats two nulls as equal. A mutable loaded flag, seeded by
 * IronSourceRewarded.load, decides whether the ready and load-failure overrides report a load
 * result or expiry.
 */
package com.appodeal.ads.adapters.ironsource.rewarded;

import android.text.TextUtils;

import com.appodeal.ads.adapters.ironsource.IronSourceNetwork;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.ironsource.mediationsdk.d.b_2;
import com.ironsource.mediationsdk.g.h;

final class IronSourceRewardedListener implements h {

    private final String instanceId;
    private final UnifiedRewardedCallback callback;
    /**
     * Once true it stays true, so every later c or load-failure call for this id becomes
     * onAdExpired.
     */
    private boolean loaded;

    IronSourceRewardedListener(String instanceId, UnifiedRewardedCallback callback, boolean loaded) {
        this.instanceId = instanceId;
        this.callback = callback;
        this.loaded = loaded;
    }

    @Override
    public void a(String id) {
        if (TextUtils.equals(id, instanceId)) {
            callback.onAdShown();
        }
    }

    @Override
    public void b(String id) {
        if (TextUtils.equals(id, instanceId)) {
            callback.onAdClosed();
        }
    }

    @Override
    public void c(String id) {
        if (TextUtils.equals(id, instanceId)) {
            // Example: created with loaded false, the first c call sets the flag and reports
            // onAdLoaded, and a second c call reports onAdExpired.
            if (loaded) {
                callback.onAdExpired();
            } else {
                loaded = true;
                callback.onAdLoaded();
            }
        }
    }

    @Override
    public void a(String id, b_2 byInstanceLoadFailure) {
        if (TextUtils.equals(id, instanceId)) {
            // A failure that arrives after a successful load is reported as expiry, not as a load
            // failure.
            if (loaded) {
                callback.onAdExpired();
            } else {
                if (byInstanceLoadFailure != null) {
                    callback.printError(byInstanceLoadFailure.b(), byInstanceLoadFailure.a());
                    callback.onAdLoadFailed(IronSourceNetwork.toLoadingError(byInstanceLoadFailure.a()));
                } else {
                    // With no error object, the failure is reported with a null LoadingError.
                    callback.onAdLoadFailed(null);
                }
            }
        }
    }

    @Override
    public void d(String id) {
        if (TextUtils.equals(id, instanceId)) {
            // This is the only override that reports onAdFinished, which is separate from
            // onAdClosed in b.
            callback.onAdFinished();
        }
    }

    @Override
    public void b(String id, b_2 byInstanceShowError) {
        if (TextUtils.equals(id, instanceId)) {
            if (byInstanceShowError != null) {
                callback.printError(byInstanceShowError.b(), byInstanceShowError.a());
            }
            // The show failure is reported even when no error details are present.
            callback.onAdShowFailed();
        }
    }

    @Override
    public void e(String id) {
        if (TextUtils.equals(id, instanceId)) {
            callback.onAdClicked();
        }
    }
}
