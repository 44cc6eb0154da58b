package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Mission select, then the battle fought on the HUD's controls (a swipe, the touch
 * pad and the fire buttons), lost and then won, with the result pages and their rewards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class BattleTest {

    @Test
    public void aMissionIsLostThenWonAndEachResultIsPaid() throws Exception {
        GameRun run = GameRun.toMainMenu();
        run.tap(200, 275); // the first day's reward
        // a returning player's save: the heavy tank 13 is owned and in use
        GameSettings.ownedTanks.orBits(1 << 12);
        GameSettings.tankInUse.setValue(12);
        int money = GameSettings.money.getValue();

        // First mission: the help pages from the HUD, then the player waits and the enemies win.
        HudRenderer hud = toBattle(run);
        tap(run, hud.helpSlot);
        // Each of the four help pages keeps mode 2 until continue is tapped.
        for (int page = 0; page < 4; page++) {
            assertEquals(2, BattleDirector.mode);
            tap(run, BattleDirector.continueButton);
        }
        // after the last help page the control choice is offered again: a swipe from where the
        // finger goes down, left and up, turns the tank left (the heading grows) and drives it on
        assertEquals(1, BattleDirector.mode);
        tap(run, BattleDirector.leftChoiceBounds);
        tap(run, BattleDirector.continueButton);
        assertEquals(0, GameSettings.controlType);
        briefing(run);
        Vehicle tank = (Vehicle) BattleDirector.objects.get(0);
        float before = tank.getHeading();
        Vector3 start = tank.getPosition().cpy();
        // A drag from (960, 600) to (860, 700): 100 units left and 100 up, since touch() flips y.
        touch(run, MotionEvent.ACTION_DOWN, 960, 600);
        tick(run);
        touch(run, MotionEvent.ACTION_MOVE, 860, 700);
        for (int t = 0; t < 30; t++) {
            tick(run);
        }
        touch(run, MotionEvent.ACTION_UP, 860, 700);
        assertTrue(tank.getHeading() > before);
        assertTrue(tank.getPosition().dst(start) > 0.5f);
        // At most 4000 frames of 33 ms, about 132 s, for the enemies to win.
        for (int i = 0; i < 4000 && BattleDirector.mode == 4; i++) {
            tick(run);
        }
        assertEquals(0.0f, BattleDirector.objects.get(0).health, 0.0f);
        assertEquals(7, leaveTheResultPage(run));
        // The loss pays 425/1000 of the loss reward in integer arithmetic: a reward of 25 gives
        // 10.
        assertEquals(money + MissionBuilder.getReward(0, false) * 425 / 1000, GameSettings.money.getValue());
        assertEquals(0, MissionBuilder.getTotalCounts());

        // Second mission: turn on the pad towards the nearest enemy, fire when the gun is on it.
        money = GameSettings.money.getValue();
        hud = toBattle(run);
        Vehicle player = (Vehicle) BattleDirector.objects.get(0);
        boolean stuck = false;
        for (int i = 0; i < 6000 && BattleDirector.mode == 4; i++) {
            Tank target = nearestEnemy(player);
            float bearing = target == null ? 0.0f : GeometryUtil.angleBetween(player.getPosition().x, player.getPosition().z,
                    target.getPosition().x, target.getPosition().z) - player.getHeading();
            // Brings the bearing into [-180, 180). Adding 540 before the second modulo keeps
            // negative remainders positive: 350 gives -10, and -350 gives 10.
            bearing = ((bearing % 360.0f) + 540.0f) % 360.0f - 180.0f;
            if (player.weapon.isLocked() && player.weapon.canFireShot1()) {
                // The clock moves before each shot, so shots are at least 33 ms apart.
                ShadowSystemClock.advanceBy(Duration.ofMillis(33));
                tap(run, hud.fire1Active);
            } else if (target != null && (Math.abs(bearing) > 2.0f || target.getPosition().dst(player.getPosition()) > 90.0f)) {
                // the pad's left half turns left (the heading grows), its upper half drives on and
                // its lower half backs; a tank that a tree or rock holds fast backs off
                float heading = player.getHeading();
                float x = hud.centerX, y = hud.centerY + 150.0f;
                if (Math.abs(bearing) > 2.0f) {
                    // 20 units of offset per degree, capped at 200; a bearing of 5° puts the
                    // finger 100 units left of centre.
                    x += (bearing > 0.0f ? -1.0f : 1.0f) * Math.min(200.0f, 20.0f * Math.abs(bearing));
                    // While turning, the finger stays at the centre height, or 200 below it to
                    // back off when the last turn failed.
                    y = hud.centerY - (stuck ? 200.0f : 0.0f);
                }
                touch(run, MotionEvent.ACTION_DOWN, x, y);
                for (int t = 0; t < 5; t++) {
                    tick(run);
                }
                touch(run, MotionEvent.ACTION_UP, x, y);
                // A turning press that left the heading unchanged means the tank is held fast.
                stuck = Math.abs(bearing) > 2.0f && player.getHeading() == heading;
            } else {
                tick(run);
            }
        }
        assertTrue(player.health > 0.0f);
        for (Tank unit : BattleDirector.objects) {
            if ((unit.flags & 0x20000) != 0) {
                assertEquals(0.0f, unit.health, 0.0f);
            }
        }
        // the win page's share button
        for (int i = 0; i < 200 && BattleDirector.mode == 5; i++) {
            tick(run);
        }
        run.tap(1760, 120);
        Intent share = Shadows.shadowOf(run.activity.get()).getNextStartedActivity();
        assertNotNull(share);
        // The share button starts a chooser, and the intent wrapped in it is the send.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(6, leaveTheResultPage(run));
        assertEquals(money + MissionBuilder.getReward(0, true), GameSettings.money.getValue());
        assertEquals(1, MissionBuilder.getTotalCounts());
        // Both missions started at the first mode, each spending getCap(0) energy out of the 10.
        assertEquals(10 - 2 * MissionBuilder.getCap(0), GameSettings.energy.getValue());
    }

    /** Mission screen, the first mode's start, and the battle up to play (mode 4). */
    private static HudRenderer toBattle(GameRun run) throws Exception {
        // After a result page the game is already on the mission screen, so only the main menu
        // needs the extra tap.
        if (GameRun.screen().equals("MainMenuScreen")) {
            run.tap(1700, 80);
        }
        run.until("MissionScreen", 10);
        run.tap(1500, 100);
        for (int i = 0; i < 100 && !GameRun.screen().equals("ShootScreen"); i++) {
            tick(run);
        }
        if (BattleDirector.mode == 1) {
            chooseThePadAndPlay(run);
        } else {
            briefing(run);
        }
        assertEquals(4, BattleDirector.mode);
        // activeScreen and hud are private and are read through reflection.
        Field active = Game2.class.getDeclaredField("activeScreen");
        active.setAccessible(true);
        Field hud = ShootScreen.class.getDeclaredField("hud");
        hud.setAccessible(true);
        return (HudRenderer) hud.get(active.get(null));
    }

    private static void chooseThePadAndPlay(GameRun run) {
        assertEquals(1, BattleDirector.mode);
        tap(run, BattleDirector.midRect);
        tap(run, BattleDirector.continueButton);
        assertEquals(1, GameSettings.controlType);
        briefing(run);
    }

    /** The briefing (mode 3) takes a tap after 3.5 s. */
    private static void briefing(GameRun run) {
        assertEquals(3, BattleDirector.mode);
        // At most 200 taps 33 ms apart, about 6.6 s, which covers the 3.5 s before the briefing
        // takes a tap.
        for (int i = 0; i < 200 && BattleDirector.mode == 3; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(33));
            run.tap(960, 700);
        }
    }

    /** Waits out the closing seconds, then taps the result page away (after 3 s); returns its mode. */
    private static int leaveTheResultPage(GameRun run) {
        for (int i = 0; i < 300 && BattleDirector.mode == 5; i++) {
            tick(run);
        }
        int result = BattleDirector.mode;
        // At most 200 taps 33 ms apart, about 6.6 s, which covers the 3 s before the result page
        // takes a tap.
        for (int i = 0; i < 200 && GameRun.screen().equals("ShootScreen"); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(33));
            run.tap(960, 700);
        }
        run.until("MissionScreen", 10);
        return result;
    }

    private static Tank nearestEnemy(Tank player) {
        Tank nearest = null;
        for (Tank unit : BattleDirector.objects) {
            if ((unit.flags & 0x20000) != 0 && unit.health > 0.0f && unit.state == 3
                    && (nearest == null || unit.getPosition().dst(player.getPosition()) < nearest.getPosition().dst(player.getPosition()))) {
                nearest = unit;
            }
        }
        return nearest;
    }

    /** One frame of 33 ms. */
    private static void tick(GameRun run) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(33));
        run.pump.frames(1);
    }

    private static void tap(GameRun run, Rectangle r) {
        // Taps the centre of the rectangle.
        run.tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** A finger put down or lifted at (x, y) in UI coordinates; it stays down across frames. */
    private static void touch(GameRun run, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // UI y grows upward and view y downward, so y is flipped against the 1200-unit height.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 1200 - y, 0);
        run.pump.graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }
}
