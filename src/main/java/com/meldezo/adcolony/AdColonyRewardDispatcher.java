/*
 * Fans AdColony's single global reward listener out to the per-ad callbacks that reward-enabled
 * interstitials register, matching each reward to callbacks by zone id. The instance is created
 * lazily and installed as AdColony's reward listener only by the call that creates it.
 */
package com.meldezo.adcolony;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

import java.util.ArrayList;
import java.util.List;

class AdColonyRewardDispatcher implements AdColonyRewardListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdColonyRewardDispatcher instance;
    private final List<AdColonyAdCallback> listeners = new ArrayList<>();

    static AdColonyRewardDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdColonyRewardDispatcher.class) {
                if (instance == null) {
                    instance = new AdColonyRewardDispatcher();
                    // Set inside the lock, so only the thread that creates the instance installs
                    // it with AdColony.
                    AdColony.setRewardListener(instance);
                }
            }
        }
        return instance;
    }

    final void addListener(AdColonyAdCallback listener) {
        listeners.add(listener);
    }

    final void removeListener(AdColonyAdCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        // A null reward is passed to every registered callback
        for (AdColonyAdCallback adColonyAdCallback : listeners) {
            // Every registered callback with a matching zone receives the reward, so duplicates
            // for one zone are all notified.
            if (adColonyReward == null || TextUtils.equals(adColonyReward.getZoneID(), adColonyAdCallback.getZoneId())) {
                adColonyAdCallback.onReward(adColonyReward);
            }
        }
    }
}
