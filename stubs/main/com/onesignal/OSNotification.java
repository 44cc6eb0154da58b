// Stand-in for the OneSignal SDK (3.x API): a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
