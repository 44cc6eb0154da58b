/*
 * Checks that Android's back key, sent through GameRun's pump, is handled by the game. With the
 * settings open over the main menu, the key returns to the menu and the activity keeps running.
 */
package com.vellelia.game7.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellelia.game7.GameRun;
import com.vellelia.game7.MenuTop;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class BackKeyTest {

    @Test
    public void theBackKeyGoesToTheGameNotToTheActivity() {
        GameRun run = GameRun.toMainMenu();
        // claim the day's reward, which closes its panel, then open the settings on the top bar
        run.tap(224, 275);
        run.tap(330, 1145);
        assertFalse(MenuTop.isMainMenu());
        run.pump.back();
        assertTrue(MenuTop.isMainMenu());
        // isFinishing stays false only if the game consumed the key rather than leaving it to the
        // activity's default back handling.
        assertFalse(run.activity.get().isFinishing());
    }
}
