package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.onesignal.OneSignal;

import gdxhost.ShadowAndroidGraphics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PushTest {

    @Test
    public void anOpenedPushGivesItsRewardOnTheMainMenu() throws Exception {
        GameRun run = new GameRun();
        // the player opened a special-mission push, which started the game
        JSONObject push = new JSONObject().put("data", new JSONObject().put("push_id", "0").put("text_id", "3"));
        // The push carries push_id 0 and text_id 3; its text id is taken at once, before the
        // intro.
        OneSignal.handleNotificationOpen(run.activity.get(), new JSONArray().put(push), false, "push-1");
        assertEquals(3, Game2.pushTextId);
        run.skipIntro(GameRun.SIGN_IN);
        run.until("MainMenuScreen", 40);
        // the special mission is ready within a second (it was hours away), and the push is used up
        assertTrue(Game2.stageTimer.getFloat() < 2);
        assertEquals(-1, Game2.pushId);
    }

    @Test
    public void theSpecialMissionReminderArrivesWhenTheMissionIsReady() throws Exception {
        GameRun run = GameRun.toMainMenu();
        // the game goes to the background with reminders on: OneSignal gets the push for later
        run.pump.drawingWhile(() -> run.activity.pause());
        ShadowLooper device = shadowOf(Looper.getMainLooper());
        NotificationManager notifications = (NotificationManager) run.activity.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing after one hour, one after 25 in all: the reminder falls due in between.
        device.idleFor(Duration.ofHours(1));
        assertEquals(0, shadowOf(notifications).size());
        device.idleFor(Duration.ofHours(24));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your Special Mission is ready to Launch!", shadowOf(posted).getContentText().toString());
        // its tap opens the push
        posted.contentIntent.send();
        device.idle();
        // Tapping the notification sets the push's push_id, which is 0.
        assertEquals(0, Game2.pushId);
    }
}
