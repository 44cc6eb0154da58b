// Stand-in for the OneSignal SDK (3.x API): a push's payload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
