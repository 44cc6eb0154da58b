/*
 * Follows a fresh start frame by frame and records each new screen name that GameRun reports. A
 * tap skips the logo at frame 20 and another picks the sign-in choice at frame 26. The only
 * screens allowed are loading, intro and main menu, in that order.
 */
package com.vellelia.game7.android;

import static org.junit.Assert.assertEquals;

import com.vellelia.game7.GameRun;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class StartTest {

    @Test
    public void startGoesThroughLoadingAndIntroToTheMainMenu() throws Exception {
        GameRun run = new GameRun();
        List<String> screens = new ArrayList<>();
        screens.add(GameRun.screen());
        // At most 80 frames are run; the loop ends as soon as the main menu shows.
        for (int i = 0; i < 80 && !GameRun.screen().equals("MainMenuScreen"); i++) {
            run.pump.frames(1);
            // the signed-in start loads the cloud save on a thread
            Thread.sleep(10);
            // A name is added only when it differs from the last one recorded, so a screen shown
            // over many frames counts once.
            if (!GameRun.screen().equals(screens.get(screens.size() - 1))) {
                screens.add(GameRun.screen());
            }
            if (i == 20) {
                // a tap skips the logo
                run.tap(960, 600);
            } else if (i == 26) {
                // "Sign-in Now", the intro's cloud choice
                run.tap(960, GameRun.SIGN_IN);
            }
        }
        assertEquals(List.of("LoadingScreen", "IntroScreen", "MainMenuScreen"), screens);
    }
}
