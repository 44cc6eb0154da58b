package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;

import devserver.DeveloperServer;
import gdxhost.ShadowAndroidGraphics;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class AchievementsPromoTest {
    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    @Before
    public void newSession() throws ReflectiveOperationException {
        // the tests run in one JVM: the promos of a session and the image downloads it began are kept in statics
        CrossPromo.disposeAll();
        // loadedUrls is private, so it is cleared through reflection. Otherwise a download begun
        // by an earlier test would carry into this one.
        Field loading = CrossPromo.class.getDeclaredField("loadedUrls");
        loading.setAccessible(true);
        ((List<?>) loading.get(null)).clear();
    }

    @Test
    public void claimedAchievementPaysOnce() {
        GameRun run = GameRun.toMainMenu();
        run.tap(224, 275);
        // a battle's end counts one tank destroyed: the first achievement is reached
        MissionBuilder.Attributes kills = new MissionBuilder.Attributes();
        kills.accuracy2.setValue(1);
        Achievements.updateProgress(-1, kills);
        int gold = GameSettings.gold.getValue();
        // the top bar's achievements button, then the claim button of the first card
        run.tap(705, 1145);
        run.tap(1400, 450);
        assertEquals(gold + 1, GameSettings.gold.getValue());
        // A second tap on the claimed card. The final assertion shows that it paid nothing.
        run.tap(1400, 450);
        // closed, saved and loaded, then opened again
        run.tap(705, 1145);
        // The claimed state must survive a save and load round trip, or the claim tap after
        // reopening would pay a second time.
        GameSettings.load(GameSettings.saveData());
        run.tap(705, 1145);
        run.tap(1400, 450);
        assertEquals(gold + 1, GameSettings.gold.getValue());
    }

    /** Tapping the grid tile of the card already open leaves the list answering: its claim button still pays. */
    @Test
    public void tapOnTheSelectedTileKeepsTheClaimButtonWorking() {
        GameRun run = GameRun.toMainMenu();
        run.tap(224, 275);
        // a battle's end counts one tank destroyed: the first achievement is reached
        MissionBuilder.Attributes kills = new MissionBuilder.Attributes();
        kills.accuracy2.setValue(1);
        Achievements.updateProgress(-1, kills);
        int gold = GameSettings.gold.getValue();
        // the top bar's achievements button, the grid tile of the first (open) card, then its claim button
        run.tap(705, 1145);
        run.tap(110, 870);
        // Thirty frames let the screen act on the tile tap before the claim button is tapped.
        run.pump.frames(30);
        run.tap(1400, 450);
        assertEquals(gold + 1, GameSettings.gold.getValue());
    }

    @Test
    public void playGamesButtonsStartItsScreensAndAReachedAchievementIsUnlockedThere() {
        GameRun run = GameRun.toMainMenu();
        run.tap(224, 275);
        // the top bar's achievements button, then its leaderboard and Google Play buttons
        run.tap(705, 1145);
        run.tap(380, 160);
        // Only the intent's action is checked, because Robolectric starts no Play Games screen.
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(run.activity.get()).getNextStartedActivity().getAction());
        run.tap(560, 160);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(run.activity.get()).getNextStartedActivity().getAction());
        // a battle's end counts one tank destroyed: the first achievement is reached, the points go to the leaderboard
        MissionBuilder.Attributes kills = new MissionBuilder.Attributes();
        kills.accuracy2.setValue(1);
        Achievements.updateProgress(-1, kills);
        // One frame is pumped before the unlock and the leaderboard score are read back from
        // preferences.
        run.pump.frames(1);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("games_achievements", 0).getBoolean("achievement.0", false));
        // 0 rather than the default -1 shows that a score was written, even though it holds no
        // points.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("games_leaderboards", 0).getLong("leaderboard.points", -1));
    }

    @Test
    public void theShippedPromoListShowsItsBannerAndItsTapOpensItsLink() throws Exception {
        // the developer's server serves the banner of the list's first promo
        Path banner = site.getRoot().toPath().resolve("android/promo/game1-banner.png");
        Files.createDirectories(banner.getParent());
        // Any PNG serves as the banner, since only file sizes are compared.
        Files.copy(Path.of("src/main/assets/textures/bg-pattern.png"), banner);
        GameRun run;
        try (DeveloperServer server = new DeveloperServer(site.getRoot().toPath())) {
            run = new GameRun();
            // The server closes when the try block ends, so this waits for the local copy to match
            // the served size first, at most 100 × 50 ms = 5 s.
            for (int i = 0; i < 100 && Gdx.files.local("com.vellelia/img/promo-game1-banner.png").length() != Files.size(banner); i++) {
                Thread.sleep(50);
            }
        }
        run.skipIntro(GameRun.SIGN_IN);
        run.until("MainMenuScreen", 100);
        run.tap(224, 275);
        run.tap(1770, 1030);
        run.pump.frames(5);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The referrer parameter is URL-encoded: '=' becomes %3D and '&' becomes %26.
        assertEquals("https://www.developer.example/android/promo/go.php?game=1&referrer=utm_source%3Dgame7%26utm_medium%3Dcrosspromo", view.getDataString());
        // Exactly one activity must start from the tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
