/*
 * Loads and shows one AdColony interstitial described by an adapter JSON entry, and reports each
 * outcome through the full-screen listener. loadAd reads the zone id, builds the callback,
 * registers it for rewards when enabled, and asks the adapter for an interstitial. The callback
 * later stores the filled interstitial through setInterstitial. show and destroy both depend on
 * that stored field, so a show before a fill reports RendererNotReady.
 */
package com.meldezo.adcolony;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColonyInterstitial;
import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.FullScreenAdObject;

import org.json.JSONException;
import org.json.JSONObject;

final class AdColonyInterstitialAd extends FullScreenAdObject {
    private FullScreenAdListener fullScreenListener;
    private boolean rewardsEnabled;
    private AdColonyInterstitial interstitial;
    private AdColonyAdCallback callback;

    AdColonyInterstitialAd(FullScreenAdListener listener, boolean rewardsEnabled) {
        this.fullScreenListener = listener;
        this.rewardsEnabled = rewardsEnabled;
    }

    final void loadAd(JSONObject adapterJsonObject) {
        try {
            // A missing zone_id key throws JSONException, which the catch below turns into
            // InternalError; an empty value is caught by the isEmpty check instead.
            String zoneId = adapterJsonObject.getString("zone_id");
            if (TextUtils.isEmpty(zoneId)) {
                fullScreenListener.onFullScreenAdFailedToLoad(AdError.InternalError);
                return;
            }
            assert zoneId != null;
            callback = new AdColonyAdCallback(zoneId, this, fullScreenListener);
            // Only reward-enabled ads join the shared dispatcher, and destroy removes them under
            // the same condition.
            if (rewardsEnabled) {
                AdColonyRewardDispatcher.getInstance().addListener(callback);
            }
            AdColonyAdapter.requestInterstitial(zoneId, callback);
        } catch (JSONException e) {
            fullScreenListener.onFullScreenAdFailedToLoad(AdError.InternalError);
        }
    }

    @Override
    public final void show(Activity activity) {
        if (interstitial == null) {
            fullScreenListener.onFullScreenAdFailedToShow(AdError.RendererNotReady);
        } else {
            // An expired interstitial is not shown; the listener gets onFullScreenAdExpired rather
            // than a show failure.
            if (interstitial.isExpired()) {
                fullScreenListener.onFullScreenAdExpired();
            } else {
                interstitial.show();
            }
        }
    }

    @Override
    public final void destroy() {
        // The callback leaves the dispatcher even if the request never filled.
        if (rewardsEnabled && callback != null) {
            AdColonyRewardDispatcher.getInstance().removeListener(callback);
        }
        if (interstitial != null) {
            interstitial.destroy();
            // Clearing the field makes a later show report RendererNotReady and a second destroy
            // do nothing.
            interstitial = null;
        }
    }

    final void setInterstitial(AdColonyInterstitial interstitial) {
        this.interstitial = interstitial;
    }
}
