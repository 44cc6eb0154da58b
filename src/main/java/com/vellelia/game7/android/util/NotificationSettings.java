package com.vellelia.game7.android.util;

/**
 * How a reminder push is sent: it is delivered delaySeconds after it is posted.
 */
public final class NotificationSettings {
    /**
     * In seconds, not milliseconds; final, so a shared settings object never changes.
     */
    public final int delaySeconds;

    public NotificationSettings(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }
}
