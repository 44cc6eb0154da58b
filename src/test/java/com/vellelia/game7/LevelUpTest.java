package com.vellelia.game7;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stage won raises the player level; the main menu shows it and offers the tank it unlocks, which the garage sells. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class LevelUpTest {

    @Test
    public void aStageWonRaisesTheLevelAndTheTankItUnlocksIsSold() {
        GameRun run = GameRun.toMainMenu();
        run.tap(200, 275); // the first day's reward
        // a returning player at level 3 with tank 0, one survival mission short of stage 2
        GameSettings.ownedTanks.orBits(1);
        GameSettings.tankInUse.setValue(0);
        GameSettings.playerLevel.setValue(3);
        MissionBuilder.completed[0] = 10;
        MissionBuilder.completed[1] = 10;
        MissionBuilder.completed[3] = 4;
        run.tap(1700, 80);
        run.until("MissionScreen", 10);
        // the survival mission is won and its result page left, as ShootScreen leaves it
        MissionBuilder.startLevel(3);
        MissionBuilder.setState(1);
        assertEquals(2, MissionBuilder.stage.get());
        assertEquals(4, GameSettings.playerLevel.get());
        // the next stage's rewards grow by a quarter
        assertEquals(125, MissionBuilder.getReward(0, true));

        // back on the main menu the level-up banner fills the energy and pays one gold on a tap
        int gold = GameSettings.gold.get();
        run.pump.back();
        run.until("MainMenuScreen", 10);
        // The banner refills the energy over frames; this waits up to 100 frames 20 ms apart.
        for (int i = 0; i < 100 && GameSettings.energy.get() < GameSettings.maxEnergy.get(); i++) {
            SystemClock.sleep(20);
            run.pump.frames(1);
        }
        assertEquals(GameSettings.maxEnergy.get(), GameSettings.energy.get());
        run.tap(960, 600);
        assertEquals(gold + 1, GameSettings.gold.get());
        // then tank 2 (level 4) is offered, and its button opens it in the garage, where it is sold
        run.tap(1335, 480);
        run.until("TankShopScreen", 20);
        // Adds exactly tank 2's price in both currencies so the buy can go through.
        MenuTop.addGold(TankBalance.goldAt(2));
        MenuTop.addMoney(TankBalance.moneyAt(2));
        run.pump.frames(2);
        run.tap(1495, 250);
        // andBits keeps only bit 2, so this holds just when tank 2 is owned.
        assertEquals(1 << 2, GameSettings.ownedTanks.andBits(1 << 2));
        assertEquals(2, GameSettings.tankInUse.get());
    }
}
