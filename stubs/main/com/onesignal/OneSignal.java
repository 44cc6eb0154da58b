// Stand-in for the OneSignal SDK (3.x API): init, this device's player id, posting pushes and opening them; with no push server, a push to this device's player id is shown here at its send_after time.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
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

    private static final String OPENED = "com.onesignal.NOTIFICATION_OPENED";
    private static final String CHANNEL_ID = "pushes";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void idsAvailable(IdsAvailableHandler idsHandler) {
        handler.post(() -> {
            // Needs init() first, since appContext is read; the player id is a random UUID kept in
            // this app's preferences, not one issued by OneSignal's servers.
            SharedPreferences prefs = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            String userId = prefs.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("userId", userId).apply();
            }
            // The registration id is always null here, where OneSignal passes the device's push
            // token.
            idsHandler.idsAvailable(userId, null);
        });
    }

    /** The push service's part for this device: a push to its player id is shown at its send_after time (Date.toString() form). */
    public static void postNotification(JSONObject json, PostNotificationResponseHandler responseHandler) {
        String userId = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).getString("userId", null);
        JSONArray players = json.optJSONArray("include_player_ids");
        for (int i = 0; players != null && i < players.length(); i++) {
            if (players.optString(i).equals(userId)) {
                long at = System.currentTimeMillis();
                if (json.has("send_after")) {
                    try {
                        at = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(json.optString("send_after")).getTime();
                    } catch (ParseException e) {
                        throw new IllegalArgumentException("send_after", e);
                    }
                }
                // The response handler is never called, unlike OneSignal, which reports success or
                // failure; pushes to other player ids are dropped, the delayed show lives only in
                // this process, and a past send_after gives a negative delay, which runs at once.
                handler.postDelayed(() -> show(json), at - System.currentTimeMillis());
                return;
            }
        }
    }

    /** Posts the push as a notification in the device's language (English otherwise); a tap opens it. */
    private static void show(JSONObject push) {
        String notificationId = UUID.randomUUID().toString();
        JSONObject contents = push.optJSONObject("contents");
        String text = contents.optString(Locale.getDefault().getLanguage(), contents.optString("en"));
        Intent open = new Intent(OPENED).setPackage(appContext.getPackageName()).putExtra("push", push.toString()).putExtra("id", notificationId);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Pushes", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(notificationId.hashCode(), new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(appContext, notificationId.hashCode(), open, flags))
                .build());
    }

    /** Opens the given pushes (each one as posted: its "data" is the additional data). */
    public static void handleNotificationOpen(Context context, JSONArray data, boolean fromAlert, String notificationId) {
        if (openedHandler == null) {
            return;
        }
        // fromAlert and notificationId are ignored here; only each entry's data reaches the
        // handler.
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
            // a tapped notification is opened by the application's one receiver
            if (appContext != context.getApplicationContext()) {
                context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            handleNotificationOpen(context, new JSONArray().put(new JSONObject(intent.getStringExtra("push"))), false, intent.getStringExtra("id"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, new IntentFilter(OPENED));
            }
            appContext = context.getApplicationContext();
            openedHandler = opened;
        }
    }
}
