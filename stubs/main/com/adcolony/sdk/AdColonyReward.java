// Stand-in for AdColony's reward report.
package com.adcolony.sdk;

/**
 * Holds only a zone and a success flag here; AdColony's reward also reports getRewardName and
 * getRewardAmount.
 */
public class AdColonyReward {
    private final String zoneId;
    private final boolean success;

    AdColonyReward(String zoneId, boolean success) {
        this.zoneId = zoneId;
        this.success = success;
    }

    public boolean success() {
        return success;
    }

    public String getZoneID() {
        return zoneId;
    }
}
