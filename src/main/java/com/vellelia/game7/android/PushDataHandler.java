/*
 * Reads two numeric ids from an opened OneSignal notification's extra data and stores each in a
 * static field on Game2.
 */
package com.vellelia.game7.android;

import android.content.Context;
import android.content.ContextWrapper;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.vellelia.game7.Game2;

import org.json.JSONObject;

/**
 * Handles push notification data.
 */
public final class PushDataHandler extends ContextWrapper implements OneSignal.NotificationOpenedHandler {
    PushDataHandler(Context base) {
        super(base);
    }

    /**
     * Stores the push id and text id from the notification's additional data.
     */
    @Override
    public final void notificationOpened(OSNotificationOpenResult notification) {
        JSONObject data = notification.notification.payload.additionalData;
        // A notification without extra data leaves both fields unchanged.
        if (data != null) {
            String pushID = data.optString("push_id", null);
            // Only a present key overwrites the field: "12" becomes 12, while non-numeric text
            // makes parseInt throw NumberFormatException.
            if (pushID != null) Game2.pushId = Integer.parseInt(pushID);

            String textID = data.optString("text_id", null);
            if (textID != null) Game2.pushTextId = Integer.parseInt(textID);
        }
    }
}
