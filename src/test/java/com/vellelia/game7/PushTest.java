package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OneSignal;

import gdxhost.ShadowAndroidGraphics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PushTest {

    @Test
    public void anOpenedPushGivesItsRewardOnTheMainMenu() throws Exception {
        GameRun run = new GameRun();
        // the player opened a special-mission push, which started the game
        JSONObject push = new JSONObject().put("data", new JSONObject().put("push_id", "0").put("text_id", "3"));
        OneSignal.handleNotificationOpen(run.activity.get(), new JSONArray().put(push), false, "push-1");
        assertEquals(3, Game2.pushTextId);
        run.pump.frames(20);
        run.tap(960, 600);
        run.until("MainMenuScreen", 40);
        // the special mission is ready within a second (it was hours away), and the push is used up
        assertTrue(Game2.stageTimer.getFloat() < 2);
        assertEquals(-1, Game2.pushId);
    }
}
