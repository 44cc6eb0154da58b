// Stand-in for the AppLovin SDK's internal timing store, which the ad fetch fills.
package com.applovin.impl.sdk.events;

import java.util.EnumMap;
import java.util.Map;

public class StatsHolder {
    private final Map<Stats, Long> times = new EnumMap<>(Stats.class);

    public synchronized void setTime(Stats stat, long millis) {
        times.put(stat, millis);
    }

    public synchronized long getTime(Stats stat) {
        Long millis = times.get(stat);
        return millis != null ? millis : 0L;
    }
}
