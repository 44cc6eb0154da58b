package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.controllers.android.AndroidControllers;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class OptionsTest {

    /** Every choice of the options' General and Graphics tabs, and the first gamepad binding. */
    private static List<Object> options() {
        // Before any pad is bound the list holds "none", which still takes part in the compare.
        GameSettings.ControllerBinding pad = GameSettings.controllerBindings == null ? null : GameSettings.controllerBindings[0];
        return Arrays.asList(GameSettings.graphicsLevel, GameSettings.handSide, GameSettings.controlType, GameSettings.sensitivity,
                GameSettings.invertY, GameSettings.gyroOn, GameSettings.vibrateFlag, GameSettings.languageId, GameSettings.soundFlag,
                GameSettings.qualityIndex, GameSettings.textureIndexLow, GameSettings.textureIndexHigh, GameSettings.extraOption,
                GameSettings.uiScaleSmall, GameSettings.uiScaleLarge, GameSettings.fovDegrees, GameSettings.resolutionIndex,
                pad == null ? "none" : pad.axisX + ":" + pad.axisY);
    }

    @Test
    public void eachOptionAndAGamepadBindingStickAfterSaveAndANewStart() throws Exception {
        AndroidControllers.plugIn("Stand-in Pad");
        GameRun run = GameRun.toMainMenu();
        run.tap(200, 275); // the daily reward, which covers the menu on the first start
        List<Object> defaults = options();
        run.tap(330, 1145); // the settings button
        for (int row = 0; row < 9; row++) {
            // Rows are 98 apart from y 864 down; row 8 is at 80.
            run.tap(1714, 864 - 98 * row); // each General row's right arrow
        }
        run.tap(774, 990); // the Graphics tab
        run.tap(1714, 864);
        run.tap(1714, 864); // quality: custom
        for (int row : new int[] {1, 3, 4, 5, 6, 7, 2}) {
            run.tap(1714, 864 - 98 * row); // shadow quality changes only with shadows on, so these go off last
        }
        run.tap(1298, 990); // the Controller tab
        run.tap(500, 864); // its "Move forward" row opens the mapping dialog
        AndroidControllers.press(7);
        run.pump.frames(2);
        List<Object> chosen = options();
        for (int i = 0; i < chosen.size(); i++) {
            // Every entry must differ from its default, so each tap above must have changed its
            // option.
            assertNotEquals("option " + i, defaults.get(i), chosen.get(i));
        }

        // Inside drawingWhile so frames keep running while pause saves.
        run.pump.drawingWhile(() -> {
            run.activity.get().finish();
            run.activity.pause().stop().destroy(); // leaving saves
        });
        Field initial = GameSettings.class.getDeclaredField("defaults");
        initial.setAccessible(true);
        // Statics outlive the activity in this JVM; loading the defaults resets them, so the check
        // after the new start proves the file was read.
        GameSettings.load((byte[]) initial.get(null)); // memory as a new process has it
        assertEquals(defaults, options());
        GameRun.toMainMenu(); // a new start loads
        assertEquals(chosen, options());
    }
}
