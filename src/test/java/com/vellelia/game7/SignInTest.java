/*
 * Drives the game under Robolectric through each intro path, then reads the shared statics of
 * GameSettings and Game2 to see which save slot, profile and login result the path ends in. The
 * default start signs in. The second test turns the account's file into the profile saved without
 * sign-in and restarts through the sign-in choice. The third declines the cloud. Each test reads
 * those statics only after GameRun has reached the main menu.
 */
package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The intro signs in to Play Games, or lets the player pick a local profile. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class SignInTest {

    /**
     * Resolves the active slot afresh on each call, so it follows any switch of profile that the
     * run has made.
     */
    private static GameSettings.SaveSlot activeSlot() {
        return GameSettings.saveSlots.getSlot(GameSettings.saveSlots.activeSlotIndex);
    }

    @Test
    public void signedInStartPlaysInTheAccountsProfileAndAsksTheCloud() {
        GameRun.toMainMenu();
        assertEquals(2, Game2.loginResult);
        assertFalse(GameSettings.userId.isEmpty());
        assertTrue(activeSlot().local);
        assertEquals(GameSettings.userId, activeSlot().name);
        assertTrue(Gdx.files.local("data/VelleLia-Game7-g" + GameSettings.userId + ".properties").exists());
        assertEquals("an empty cloud", 3, GameSettings.cloudState);
    }

    @Test
    public void aLocalProfileIsOfferedAfterSignInAndPicked() throws Exception {
        // a profile left by play without sign-in, and nothing in the cloud
        GameRun run = GameRun.toMainMenu();
        GameSettings.gold.setValue(777);
        // Gold 777 goes into the saved bytes and is then reset to 0 below, so 777 after the pick
        // can only come from loading the renamed file.
        byte[] saved = GameSettings.saveData();
        run.finish();
        GameRun.awaitCloud(saved, true);
        FileHandle data = Gdx.files.local("data");
        data.child("VelleLia-Game7-g" + GameSettings.userId + ".properties").moveTo(data.child("VelleLia-Game7-0.properties"));
        GameSettings.gold.setValue(0);

        run = new GameRun();
        run.skipIntro(GameRun.SIGN_IN);
        run.pump.frames(10);
        // the rows: "Use Local not signed in profile", "Create new GPG game profile"
        run.tap(960, 165);
        run.until("MainMenuScreen", 40);
        assertFalse(activeSlot().local);
        assertEquals("default", GameSettings.saveSlots.profile());
        assertEquals(777, GameSettings.gold.getValue());
    }

    @Test
    public void theIntrosCloudChoiceMaybeLaterPlaysInTheLocalProfile() {
        GameRun run = new GameRun();
        run.skipIntro(GameRun.MAYBE_LATER);
        run.until("MainMenuScreen", 40);
        assertEquals(3, Game2.loginResult);
        assertFalse(activeSlot().local);
        assertEquals("default", GameSettings.saveSlots.profile());
    }
}
