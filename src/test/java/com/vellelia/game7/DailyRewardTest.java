/*
 * Plays the game from the main menu by tapping UI coordinates and checks GameSettings balances
 * after daily-reward claims, a push's reward and the energy panel's video. Every test first claims
 * daily slot 0. The last test rewinds the stored last play day by reflection for each case.
 */
package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.onesignal.OneSignal;

import gdxhost.ShadowAndroidGraphics;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class DailyRewardTest {

    /** The claim button under daily slot i (MoneyChoicePanel's columns). */
    private static void claimSlot(GameRun run, int i) {
        // Slots sit 368 apart from x = 50, with the button 174 in: slot 0 is tapped at x 224 and
        // slot 4 at x 1746.
        run.tap(50 + i * 368 + 174, 275);
    }

    @Test
    public void dailyChoiceAndTheRewardPanelPay() throws Exception {
        GameRun run = GameRun.toMainMenu();
        claimSlot(run, 0);
        assertEquals(1000, GameSettings.money.getValue());
        // the tutorial's two steps, then the garage
        run.tap(1318, 421);
        run.tap(1428, 575);
        run.tap(200, 60);
        run.until("TankShopScreen", 40);
        OneSignal.handleNotificationOpen(run.activity.get(),
                new JSONArray("[{\"data\":{\"push_id\":\"4\",\"text_id\":\"1\"}}]"), false, "1");
        // These are read after the push is handled but before the menu opens, so any change below
        // is the push's reward alone.
        int gold = GameSettings.gold.getValue();
        int money = GameSettings.money.getValue();
        // the top bar's back button leads to the main menu, which offers the push's reward
        run.tap(80, 1145);
        run.until("MainMenuScreen", 40);
        // By the asserts, selectedProfile 0 pays activeMode in gold and 1 pays it in money, and
        // after the tap selectedProfile must be -1.
        int profile = GameSettings.selectedProfile;
        int amount = GameSettings.activeMode;
        run.tap(960, 380);
        assertEquals(gold + (profile == 0 ? amount : 0), GameSettings.gold.getValue());
        assertEquals(money + (profile == 1 ? amount : 0), GameSettings.money.getValue());
        assertEquals(-1, GameSettings.selectedProfile);
    }

    @Test
    public void theEnergyPanelsVideoPlaysAndGivesOneEnergy() {
        GameRun run = GameRun.toMainMenu();
        claimSlot(run, 0);
        GameSettings.energy.setValue(2);
        // the top bar's energy, then the panel's video box; the ad plays through
        run.tap(1140, 1145);
        run.tap(960, 380);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            run.pump.frames(1);
        }
        // the thanks panel's button pays one energy
        run.tap(960, 380);
        // This runs at most 100 frames, 20 ms apart, and stops early once energy reaches 3.
        for (int i = 0; i < 100 && GameSettings.energy.get() < 3; i++) {
            SystemClock.sleep(20);
            run.pump.frames(1);
        }
        assertEquals(3, GameSettings.energy.get());
    }

    @Test
    public void dailyRewardFollowsTheRunOfDays() throws Exception {
        GameRun run = GameRun.toMainMenu();
        claimSlot(run, 0);
        Field lastDay = GameSettings.class.getDeclaredField("lastPlayDay");
        lastDay.setAccessible(true);
        int today = lastDay.getInt(null);
        // {days since the last play, run of days before, slot offered, gold, money}
        int[][] cases = {{1, 1, 1, 0, 1150}, {1, 6, 4, 5, 0}, {2, 4, 0, 0, 1000}, {0, 3, -1, 0, 0}};
        // Example rows: {2, 4, 0, 0, 1000} is a last play two days back after a run of 4, with
        // slot 0 offered paying 1000 money; {0, 3, -1, 0, 0} is a play on the same day, where
        // nothing is offered.
        for (int[] c : cases) {
            lastDay.setInt(null, today - c[0]);
            GameSettings.streakCount = c[1];
            // The altered day and run go through a save and a load before the new menu is built,
            // so that menu meets them as loaded data.
            GameSettings.load(GameSettings.saveData());
            Game2.setScreen(new MainMenuScreen(), 0);
            run.pump.frames(2);
            int gold = GameSettings.gold.getValue();
            int money = GameSettings.money.getValue();
            // All five slots are tapped, so only the offered one can pay and the totals move by
            // exactly the row's gold and money.
            for (int i = 0; i < 5; i++) {
                claimSlot(run, i);
            }
            assertEquals(gold + c[3], GameSettings.gold.getValue());
            assertEquals(money + c[4], GameSettings.money.getValue());
        }
    }
}
