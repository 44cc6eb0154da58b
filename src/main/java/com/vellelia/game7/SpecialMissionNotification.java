/*
 * Turns a broadcast into a localized notification that opens the game. onReceive maps the intent
 * action to a message index and wraps that index in a bundle from createIntentBundle, attached to
 * an intent for AndroidLauncher7. It then picks English or Russian text by the default locale and
 * posts the notification through NotificationManager. The same index selects the text row and the
 * notification id. Any exception along this path is caught and printed, so a failed broadcast
 * posts nothing.
 */
package com.vellelia.game7;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.vellelia.tank.combat.future.battles.R;
import com.vellelia.game7.android.AndroidLauncher7;

import java.util.Calendar;
import java.util.Locale;

public class SpecialMissionNotification extends BroadcastReceiver {


    @Override
    public final void onReceive(Context context, Intent broadcastIntent) {

        try {
            // Stays 0 for any action not matched below, so unknown actions show the
            // special-mission text; a null action throws inside the try and no notification is
            // posted.
            int missionOfTheDay = 0;

            if(broadcastIntent.getAction().equals("specialmission")) {
                missionOfTheDay = 0;
            } else if(broadcastIntent.getAction().equals("retention#1")) {
                missionOfTheDay = 1;
            } else if(broadcastIntent.getAction().equals("retention#3")) {
                // Picks 2 or 3 from the parity of the current time in milliseconds, e.g. a time
                // ending in 1001 gives 1 + 2 = 3, so this action shows one of two message sets.
                missionOfTheDay = (int) (Calendar.getInstance().getTimeInMillis() % 2L) + 2;
            } else if(broadcastIntent.getAction().equals("retention#7")) {
                missionOfTheDay = 4;
            } else if(broadcastIntent.getAction().equals("retention#14")) {
                missionOfTheDay = 5;
            }

            // Every notification here builds the same component intent, so with request code 0
            // they all share one PendingIntent.
            Intent intent = new Intent(context, AndroidLauncher7.class);
            intent.putExtras(createIntentBundle(missionOfTheDay));
            // FLAG_UPDATE_CURRENT replaces the extras of that shared PendingIntent, so tapping an
            // older notification delivers the newest index; Android 12 and later require a
            // mutability flag, hence FLAG_IMMUTABLE only there.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0/* Request code */, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            // Indexed as [message][language][field]: the six message rows match indices 0 to 5
            // above, language 0 is English and 1 is Russian, field 1 is the title, field 2 the
            // body, and field 0 is not read.
            String[][][] notTexts = {
                {
                    {
                        "",
                        "Your Special Mission is ready to Launch!",
                        "Don't miss Your chance to High Reward!"
                    },
                    {
                        "",
                        "Специальная Миссия готова к запуску!",
                        "Высокая награда и новый танк ждут. Не пропусти!"
                    }
                },
                {
                    {
                        "",
                        "Get Your Daily Reward Right Now!",
                        "A couple hours, it will be gone!"
                    },
                    {
                        "",
                        "Ваша Ежедневная Награда Ждет!",
                        "Забирай ее скорей, пока не исчезла!"
                    }
                },
                {
                    {
                        "",
                        "Your tank is ready for battle!",
                        "The enemy is coming. We need You!"
                    },
                    {
                        "",
                        "Танк готов к бою!",
                        "Враг приближается. Возвращайся скорей!"
                    }
                },
                {
                    {
                        "",
                        "A lot of new missions are waiting for you.",
                        "Don't wait! Launch it now!"
                    },
                    {
                        "",
                        "Все готово к сражению.",
                        "Дело за тобой, покажи на что ты способен!"
                    }
                },
                {
                    {
                        "",
                        "Come back Today and get Your Reward!",
                        "All is ready for battle and waiting for you."
                    },
                    {
                        "",
                        "Награда ждет когда ты ее заберешь",
                        "Нам не хватает такого воина как ты"
                    }
                },
                {
                    {
                        "",
                        "The last chance to get YOUR REWARD!",
                        "All is ready for battle. Just waiting for you."
                    },
                    {
                        "",
                        "Последний шанс получить вознаграждение!",
                        "Нам будет не хватать такого воина как ты"
                    }
                }
            };
            // Every locale other than Russian falls back to English.
            int langIndex = (Locale.getDefault().getLanguage().equals("ru")) ? 1 : 0;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder;
            // Channels exist only from Android O; re-creating the same channel id on each
            // broadcast does not add a second channel.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "tank-combat_01";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Sample Channel description");
                notificationChannel.setShowBadge(true);
                notificationChannel.enableLights(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID);
                notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            } else {
                // Below Android O no channel is used, so the id is passed as null.
                notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), (String) null);
            }
            // The body is also given as BigTextStyle so long text can expand instead of being cut
            // to one line; auto-cancel removes the notification once tapped.
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notTexts[missionOfTheDay][langIndex][1])
                    .setContentText(notTexts[missionOfTheDay][langIndex][2])
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notTexts[missionOfTheDay][langIndex][2]))
                    .setContentIntent(pendingIntent);
            // Ids run from 1 to 6, one per message index (index 0 gives id 1), so a new message of
            // the same kind replaces the earlier one while different kinds coexist.
            notificationManager.notify(missionOfTheDay + 1, notificationBuilder.build());

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the message index under the key paramsVal#1; it is the only extra the launched activity
     * receives from this receiver.
     */
    private Bundle createIntentBundle(int missionIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("paramsVal#1", missionIndex);
        return bundle;
    }
}
