package com.vellelia.game7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.vellelia.game7.android.AndroidLauncher7;

import gdxhost.FramePump;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The game as Android starts it, on the stand-in device: tests carry
 * {@code @Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)}.
 * The screen is 1920x1200, the size of the game's UI camera, so UI coordinates map one to one.
 */
public final class GameRun {
    public final ActivityController<AndroidLauncher7> activity;
    public final FramePump pump;

    public GameRun() {
        this(null);
    }

    /** The game as Android starts it with this intent (null: from the launcher icon). */
    public GameRun(Intent intent) {
        activity = Robolectric.buildActivity(AndroidLauncher7.class, intent).setup();
        pump = new FramePump(1920, 1200);
    }

    /** Starts the game and taps through the intro, signing in, to the main menu. */
    public static GameRun toMainMenu() {
        return toMainMenu(null);
    }

    public static GameRun toMainMenu(Intent intent) {
        GameRun run = new GameRun(intent);
        run.skipIntro(SIGN_IN);
        run.until("MainMenuScreen", 100);
        return run;
    }

    /** The rows of the intro's cloud choice: "Maybe Later" and "Sign-in Now in the Google Play Games". */
    public static final float MAYBE_LATER = 165, SIGN_IN = 315;

    /** A tap skips the intro's logo, then one answers its cloud choice. */
    public void skipIntro(float choice) {
        pump.frames(20);
        tap(960, 600);
        pump.frames(5);
        tap(960, choice);
    }

    /** Ends the game as Android ends the activity: finish, then pause (the game saves), stop and destroy. */
    public void finish() {
        activity.get().finish();
        pump.drawingWhile(() -> activity.pause().stop().destroy());
    }

    /** Waits until the Play Games stand-in holds the save data (it is written on a thread), then clears it when asked. */
    public static void awaitCloud(byte[] data, boolean clear) throws InterruptedException {
        SharedPreferences cloud = RuntimeEnvironment.getApplication().getSharedPreferences("games_snapshots", 0);
        for (int i = 0; i < 200 && !Arrays.equals(data, Base64.decode(cloud.getString("tank-combat", ""), 0)); i++) {
            Thread.sleep(10);
        }
        if (!Arrays.equals(data, Base64.decode(cloud.getString("tank-combat", ""), 0))) {
            throw new AssertionError("the save did not reach the cloud");
        }
        if (clear) {
            cloud.edit().clear().commit();
        }
    }

    /** A tap at (x, y) in the game's UI coordinates (y upwards), then a frame. */
    public void tap(float x, float y) {
        pump.tap(x, 1200 - y);
        pump.frames(1);
    }

    /** Renders frames until the given screen is active, at most max of them, 10 ms apart (the cloud save loads on a thread). */
    public void until(String screenName, int max) {
        for (int i = 0; i < max && !screen().equals(screenName); i++) {
            pump.frames(1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!screen().equals(screenName)) {
            throw new AssertionError("expected " + screenName + " but the screen is " + screen());
        }
    }

    public static String screen() {
        try {
            Field active = Game2.class.getDeclaredField("activeScreen");
            active.setAccessible(true);
            Object screen = active.get(null);
            return screen == null ? "none" : screen.getClass().getSimpleName();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
