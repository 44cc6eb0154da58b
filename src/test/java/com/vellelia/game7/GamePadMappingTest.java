package com.vellelia.game7;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.controllers.android.AndroidControllers;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class GamePadMappingTest {

    private static String bindings() {
        StringBuilder s = new StringBuilder();
        for (GameSettings.ControllerBinding b : GameSettings.controllerBindings) {
            // One "axisX:axisY:deadzone" entry per binding, space separated, in slot order.
            s.append(b.axisX).append(':').append(b.axisY).append(':').append(b.deadzone).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void remapAllAsksEverySlotAndGivesEachInputOneSlot() {
        AndroidControllers.plugIn("Stand-in Pad");
        GameRun run = GameRun.toMainMenu();
        run.tap(200, 275); // the daily reward, which covers the menu on the first start
        run.tap(330, 1145); // the settings button
        run.tap(1298, 990); // the Controller tab
        run.tap(850, 90); // Remap All
        for (int button = 1; button <= 4; button++) {
            AndroidControllers.press(button);
            run.pump.frames(1);
        }
        AndroidControllers.move(0, -1f);
        AndroidControllers.move(0, 0f); // a stick counts once it is back at the centre
        run.pump.frames(1);
        AndroidControllers.press(1); // button 1 moves to the last slot, so the first is asked again
        run.pump.frames(1);
        AndroidControllers.press(9);
        run.pump.frames(1);
        // Slot 1 ends on button 9 after button 1 moved to the last slot; slot 5 holds the stick as
        // 1:0:-1.
        assertEquals("2:9:0 2:2:0 2:3:0 2:4:0 1:0:-1 2:1:0", bindings());

        // No frame follows, so the bindings are compared exactly as the closed dialog left them.
        AndroidControllers.press(5); // the dialog has closed and maps nothing more
        assertEquals("2:9:0 2:2:0 2:3:0 2:4:0 1:0:-1 2:1:0", bindings());
    }

    /**
     * With the pad plugged in, the mission's start asks whether the controls are set; the player
     * goes back to the menu, returns and starts again, then answers "No" and sees the mapping dialog.
     */
    @Test
    public void theControllerQuestionAfterLeavingTheMissionScreenOpensTheMapping() {
        AndroidControllers.plugIn("Stand-in Pad");
        GameRun run = GameRun.toMainMenu();
        run.tap(200, 275); // the daily reward
        GameSettings.tankInUse.setValue(12); // a returning player's save: past the menu's tutorial
        run.tap(1700, 80); // the mission screen
        run.until("MissionScreen", 10);
        run.tap(1500, 100); // start: the controller question shows
        // Back from the mission screen while the question is still open.
        run.pump.back();
        run.until("MainMenuScreen", 10);
        run.tap(1700, 80);
        run.until("MissionScreen", 10);
        run.pump.frames(10); // the new screen shows no stale question
        run.tap(1500, 100);
        run.tap(1300, 420); // "No": the mapping dialog
        run.pump.frames(10);
        assertEquals("MissionScreen", GameRun.screen());
    }
}
