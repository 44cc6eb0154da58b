// Stand-in for the OneSignal SDK (3.x API): a push the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
