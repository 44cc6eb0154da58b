/*
 * Broadcast receiver that maps the intent's action to one of six message slots and picks one of
 * two text sets by the device language. It posts a notification that opens AndroidLauncher7 with
 * the slot number as an extra. Every step runs inside one try block. Any failure, including an
 * intent with no action, is printed and the broadcast ends without a notification.
 */
package com.vellelia.game7.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellelia.tank.combat.future.battles.R;

import java.util.Calendar;
import java.util.Locale;

public class SpecialMissionNotification
extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int messageIndex = 0;
        try {
            NotificationManager notificationManager;
            // Action to slot: specialmission gives 0 and retention#1 gives 1. retention#3 gives 2
            // or 3 by the parity of the current time in milliseconds, with an even time giving 2.
            // retention#7 gives 4, retention#14 gives 5, and any other action gives 0.
            messageIndex = intent.getAction().equals("specialmission") ? 0 : (intent.getAction().equals("retention#1") ? 1 : (intent.getAction().equals("retention#3") ? 2 + (int)(Calendar.getInstance().getTimeInMillis() % 2) : (intent.getAction().equals("retention#7") ? 4 : (intent.getAction().equals("retention#14") ? 5 : 0))));
            // Indexed as [slot][language][field]: field 1 is the title and field 2 the body, and
            // field 0 is not read.
            String[][][] messages = new String[][][]{{{"", "Your Special Mission is ready to Launch!", "Don't miss Your chance to High Reward!"}, {"", "\u0421\u043f\u0435\u0446\u0438\u0430\u043b\u044c\u043d\u0430\u044f \u041c\u0438\u0441\u0441\u0438\u044f \u0433\u043e\u0442\u043e\u0432\u0430 \u043a \u0437\u0430\u043f\u0443\u0441\u043a\u0443!", "\u0412\u044b\u0441\u043e\u043a\u0430\u044f \u043d\u0430\u0433\u0440\u0430\u0434\u0430 \u0438 \u043d\u043e\u0432\u044b\u0439 \u0442\u0430\u043d\u043a \u0436\u0434\u0443\u0442. \u041d\u0435 \u043f\u0440\u043e\u043f\u0443\u0441\u0442\u0438!"}}, {{"", "Get Your Daily Reward Right Now!", "A couple hours, it will be gone!"}, {"", "\u0412\u0430\u0448\u0430 \u0415\u0436\u0435\u0434\u043d\u0435\u0432\u043d\u0430\u044f \u041d\u0430\u0433\u0440\u0430\u0434\u0430 \u0416\u0434\u0435\u0442!", "\u0417\u0430\u0431\u0438\u0440\u0430\u0439 \u0435\u0435 \u0441\u043a\u043e\u0440\u0435\u0439, \u043f\u043e\u043a\u0430 \u043d\u0435 \u0438\u0441\u0447\u0435\u0437\u043b\u0430!"}}, {{"", "Your tank is ready for battle!", "The enemy is coming. We need You!"}, {"", "\u0422\u0430\u043d\u043a \u0433\u043e\u0442\u043e\u0432 \u043a \u0431\u043e\u044e!", "\u0412\u0440\u0430\u0433 \u043f\u0440\u0438\u0431\u043b\u0438\u0436\u0430\u0435\u0442\u0441\u044f. \u0412\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0439\u0441\u044f \u0441\u043a\u043e\u0440\u0435\u0439!"}}, {{"", "A lot of new missions are waiting for you.", "Don't wait! Launch it now!"}, {"", "\u0412\u0441\u0435 \u0433\u043e\u0442\u043e\u0432\u043e \u043a \u0441\u0440\u0430\u0436\u0435\u043d\u0438\u044e.", "\u0414\u0435\u043b\u043e \u0437\u0430 \u0442\u043e\u0431\u043e\u0439, \u043f\u043e\u043a\u0430\u0436\u0438 \u043d\u0430 \u0447\u0442\u043e \u0442\u044b \u0441\u043f\u043e\u0441\u043e\u0431\u0435\u043d!"}}, {{"", "Come back Today and get Your Reward!", "All is ready for battle and waiting for you."}, {"", "\u041d\u0430\u0433\u0440\u0430\u0434\u0430 \u0436\u0434\u0435\u0442 \u043a\u043e\u0433\u0434\u0430 \u0442\u044b \u0435\u0435 \u0437\u0430\u0431\u0435\u0440\u0435\u0448\u044c", "\u041d\u0430\u043c \u043d\u0435 \u0445\u0432\u0430\u0442\u0430\u0435\u0442 \u0442\u0430\u043a\u043e\u0433\u043e \u0432\u043e\u0438\u043d\u0430 \u043a\u0430\u043a \u0442\u044b"}}, {{"", "The last chance to get YOUR REWARD!", "All is ready for battle. Just waiting for you."}, {"", "\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0439 \u0448\u0430\u043d\u0441 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0432\u043e\u0437\u043d\u0430\u0433\u0440\u0430\u0436\u0434\u0435\u043d\u0438\u0435!", "\u041d\u0430\u043c \u0431\u0443\u0434\u0435\u0442 \u043d\u0435 \u0445\u0432\u0430\u0442\u0430\u0442\u044c \u0442\u0430\u043a\u043e\u0433\u043e \u0432\u043e\u0438\u043d\u0430 \u043a\u0430\u043a \u0442\u044b"}}};
            // Only the language code "ru" picks index 1; every other locale uses index 0.
            int languageIndex = Locale.getDefault().getLanguage().equals("ru") ? 1 : 0;
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentTitle((CharSequence)messages[messageIndex][languageIndex][1]).setContentText((CharSequence)messages[messageIndex][languageIndex][2]);
            Intent launchIntent = new Intent(context, AndroidLauncher7.class);
            Bundle bundle = new Bundle();
            // The slot travels in the intent extras, so the launched activity receives it when the
            // notification is tapped.
            bundle.putInt("paramsVal#1", messageIndex);
            launchIntent.putExtras(bundle);
            // 0x8000000 is PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0x8000000);
            // Every slot uses request code 0 with the update flag, so a later notification
            // replaces the extras in the pending intent held by an earlier one.
            builder.setContentIntent(pendingIntent);
            // Auto-cancel removes the notification when the user taps it.
            builder.setAutoCancel(true);
            // "notification" is the value of Context.NOTIFICATION_SERVICE.
            notificationManager = (NotificationManager)context.getSystemService("notification");
            // The id is slot + 1, so each slot replaces only its own earlier notification. For
            // example, retention#14 posts id 6, and the two retention#3 variants use ids 3 and 4.
            notificationManager.notify(messageIndex + 1, builder.build());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
