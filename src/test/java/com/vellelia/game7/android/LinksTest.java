/*
 * Checks the intents the game starts for its external links. The website, rating, privacy,
 * feedback and more-games calls on Game2 each become an ACTION_VIEW with a fixed address. Sharing
 * becomes a chooser around ACTION_SEND. The main menu's about dialog opens the same privacy and
 * feedback pages. The @Before method registers a browser activity for https and market links, so a
 * view intent for either scheme has an activity to resolve to. Each call to opened() must follow
 * the action it checks.
 */
package com.vellelia.game7.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.vellelia.game7.Game2;
import com.vellelia.game7.GameRun;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class LinksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling first runs whatever is queued on the main looper before the next started activity is
     * taken. That intent must be a view intent, and its data string is returned.
     */
    private String opened() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Before
    public void browser() {
        // the device has a browser and a store app
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // One filter holds both schemes plus the default category, which startActivity adds to
        // every implicit intent it is given.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void shareRateAndTheLinksOpenWhatTheGameBuilds() {
        GameRun.toMainMenu();
        Game2.openWebsite();
        assertEquals("https://www.developer.example/?utm_source=inapp-android&utm_medium=main-screen&utm_campaign=game7", opened());
        Game2.openRateApp();
        assertEquals("market://details?id=APP_PACKAGE_ID", opened());
        Game2.openPrivacy();
        assertEquals("https://www.developer.example/privacy.php?utm_source=game7_android", opened());
        Game2.openFeedback();
        String feedback = opened();
        // Only the prefix is fixed here: scr_width and scr_height must be 1920 and 1200, and
        // whatever follows devid= is not checked.
        assertTrue(feedback, feedback.startsWith("https://www.developer.example/android/feedback.php?scr_width=1920&scr_height=1200&gid=7&devid="));
        Game2.openMoreGames();
        assertEquals("market://search?q=pub:Sample+Developer", opened());

        Game2.shareGame();
        // Sharing starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT extra and not from the started activity itself.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Select app to share the game", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // the message, the game's link and as many tags as fit in 140 characters
        assertTrue(text, text.contains(" https://link.developer.example/game7 #androidgames #games") && text.length() <= 140);
    }

    @Test
    public void theMainMenuInfoButtonOpensTheAboutDialog() {
        GameRun run = GameRun.toMainMenu();
        // The day's reward is claimed first with the same tap as in BackKeyTest, before the info
        // button on the top bar is tapped.
        run.tap(224, 275);
        // the info button at the left of the top bar, then the dialog's privacy and feedback buttons
        run.tap(80, 1145);
        run.tap(480, 180);
        assertEquals("https://www.developer.example/privacy.php?utm_source=game7_android", opened());
        run.tap(1863, 1123);
        String feedback = opened();
        // The dialog's feedback link is checked only up to the query mark, unlike the direct call
        // above.
        assertTrue(feedback, feedback.startsWith("https://www.developer.example/android/feedback.php?"));
    }
}
