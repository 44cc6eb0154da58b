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
        assertEquals("2:9:0 2:2:0 2:3:0 2:4:0 1:0:-1 2:1:0", bindings());

        AndroidControllers.press(5); // the dialog has closed and maps nothing more
        assertEquals("2:9:0 2:2:0 2:3:0 2:4:0 1:0:-1 2:1:0", bindings());
    }
}
