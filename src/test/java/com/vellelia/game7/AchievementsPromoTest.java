package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class AchievementsPromoTest {

    @Test
    public void claimedAchievementPaysOnce() {
        GameRun run = GameRun.toMainMenu();
        run.tap(224, 275);
        // a battle's end counts one tank destroyed: the first achievement is reached
        MissionBuilder.Attributes kills = new MissionBuilder.Attributes();
        kills.accuracy2.setValue(1);
        Achievements.updateProgress(-1, kills);
        int gold = GameSettings.scoreCap.getValue();
        // the top bar's achievements button, then the claim button of the first card
        run.tap(705, 1145);
        run.tap(1400, 450);
        assertEquals(gold + 1, GameSettings.scoreCap.getValue());
        run.tap(1400, 450);
        // closed, saved and loaded, then opened again
        run.tap(705, 1145);
        GameSettings.load(GameSettings.saveData());
        run.tap(705, 1145);
        run.tap(1400, 450);
        assertEquals(gold + 1, GameSettings.scoreCap.getValue());
    }

    @Test
    public void promoBannerOpensItsLinkOnce() {
        GameRun run = GameRun.toMainMenu();
        run.tap(224, 275);
        run.tap(1770, 1030);
        assertNull("no promo, no banner", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the banner image as an earlier download left it, then the promo as the platform hands it on
        Gdx.files.internal("textures/bg-pattern.png").copyTo(Gdx.files.local("com.vellelia/img/promo-banner.png"));
        CrossPromo.add(1, "https://store.example/app?id=next", "", "https://img.example/promo/banner.png");
        run.pump.frames(2);
        run.tap(1770, 1030);
        run.pump.frames(5);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://store.example/app?id=next&referrer=utm_source%3Dgame7%26utm_medium%3Dcrosspromo", view.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
