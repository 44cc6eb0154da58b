/*
 * Exercises the retention reminders. BootReceiver is called as on a device boot, and the alarms it
 * schedules are read from Robolectric's AlarmManager shadow. One alarm is then fired, to check the
 * notification it posts and that tapping it starts the game with the reminder's id. The last start
 * time, stored in the default shared preferences as last.Start.Time, decides which reminders are
 * scheduled.
 */
package com.vellelia.game7.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vellelia.game7.Game2;
import com.vellelia.game7.GameRun;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class ReminderTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Lists each scheduled alarm as its intent's action plus its delay in whole hours. For
     * example, an alarm 8 hours ahead becomes "retention#0 8". The time is taken before onReceive,
     * so the rounding absorbs the milliseconds the receiver itself takes.
     */
    private List<String> bootAlarms() {
        long now = System.currentTimeMillis();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> set = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // the action, and the hours from now, rounded
            set.add(shadowOf(alarm.operation).getSavedIntent().getAction() + " " + Math.round((alarm.getTriggerAtMs() - now) / 3600000.0));
        }
        return set;
    }

    @Test
    public void bootSchedulesTheRemindersStillAheadOfTheLastStart() {
        // With no stored start, only retention#0 is due, 8 hours ahead. A start two days back adds
        // #3, #7 and #14 at 24, 120 and 288 hours. Those are 72, 168 and 336 hours after that
        // start, less the 48 hours already gone.
        assertEquals(List.of("retention#0 8"), bootAlarms());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("last.Start.Time", System.currentTimeMillis() - 2 * DAY).commit();
        assertEquals(List.of("retention#0 8", "retention#3 24", "retention#7 120", "retention#14 288"), bootAlarms());
    }

    @Test
    public void aReminderAfterBootIsPostedAndItsTapReachesTheGame() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("last.Start.Time", System.currentTimeMillis() - 2 * DAY).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only the week's reminder is fired, so the notification read below can only come from
            // it.
            if (shadowOf(alarm.operation).getSavedIntent().getAction().equals("retention#7")) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        // The main looper must idle so that the receiver of the fired alarm runs and posts its
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        // the week's reminder is row 4 of the messages, notification 5
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(5);
        assertEquals("Come back Today and get Your Reward!", shadowOf(posted).getContentTitle().toString());

        // Sending the content intent starts an activity. That intent is handed to a new game run,
        // and after a second of main-looper time Game2.pushId must be 4.
        posted.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        GameRun.toMainMenu(tapped);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, Game2.pushId);
    }
}
