// Stand-in for the AppLovin SDK's internal timing of one ad display.
package com.applovin.impl.sdk.events;

public class AdTimingSnapshot {
    private final long startMillis;
    private final long endMillis;
    private final long waitMillis;
    private final boolean completed;

    public AdTimingSnapshot(long startMillis, long endMillis, long waitMillis, boolean completed) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.waitMillis = waitMillis;
        this.completed = completed;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public long getDurationMillis() {
        return endMillis - startMillis;
    }

    public long getWaitMillis() {
        return waitMillis;
    }

    public boolean isCompleted() {
        return completed;
    }
}
