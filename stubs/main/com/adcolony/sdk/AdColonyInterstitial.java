// Stand-in for AdColony's interstitial: a show plays it through once (opened, reward, closed).
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private AdColonyInterstitialListener listener;
    private boolean used;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public AdColonyInterstitialListener getListener() {
        return listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * An ad is good for one showing; once shown or destroyed it has expired.
     */
    public boolean isExpired() {
        return used;
    }

    public boolean show() {
        if (used) {
            return false;
        }
        used = true;
        if (listener != null) {
            listener.onOpened(this);
        }
        if (AdColony.rewardListener != null) {
            // Every show pays a successful reward, whereas the AdColony SDK can report a failed
            // one.
            AdColony.rewardListener.onReward(new AdColonyReward(zoneId, true));
        }
        if (listener != null) {
            listener.onClosed(this);
        }
        return true;
    }

    public boolean destroy() {
        used = true;
        return true;
    }
}
