package com.vellelia.game7.android;

import static org.junit.Assert.assertEquals;

import com.vellelia.game7.Game2;

import gdxhost.FramePump;
import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class StartTest {

    @Test
    public void startGoesThroughLoadingAndIntroToTheMainMenu() throws Exception {
        Robolectric.buildActivity(AndroidLauncher7.class).setup();
        FramePump pump = new FramePump(1920, 1200);
        List<String> screens = new ArrayList<>();
        screens.add(screen());
        for (int i = 0; i < 40 && !screen().equals("MainMenuScreen"); i++) {
            pump.frames(1);
            if (!screen().equals(screens.get(screens.size() - 1))) {
                screens.add(screen());
            }
            if (i == 20) {
                // a tap skips the logo
                pump.tap(960, 600);
            }
        }
        assertEquals(List.of("LoadingScreen", "IntroScreen", "MainMenuScreen"), screens);
    }

    static String screen() throws ReflectiveOperationException {
        Field active = Game2.class.getDeclaredField("activeScreen");
        active.setAccessible(true);
        Object screen = active.get(null);
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }
}
