// Stand-in for the OneSignal SDK (3.x API): init, this device's player id, posting pushes and opening them; there is no push server.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void idsAvailable(IdsAvailableHandler idsHandler) {
        handler.post(() -> {
            SharedPreferences prefs = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            String userId = prefs.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("userId", userId).apply();
            }
            idsHandler.idsAvailable(userId, null);
        });
    }

    public static void postNotification(JSONObject json, PostNotificationResponseHandler responseHandler) {
    }

    /** Opens the given pushes (each one as posted: its "data" is the additional data). */
    public static void handleNotificationOpen(Context context, JSONArray data, boolean fromAlert, String notificationId) {
        if (openedHandler == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = new OSNotification();
            result.notification.payload = new OSNotificationPayload();
            result.notification.payload.additionalData = data.optJSONObject(i).optJSONObject("data");
            openedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler opened;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            openedHandler = opened;
        }
    }
}
