package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class TankShopScreenTest {

    /** Frames 20 ms apart on the device clock until a menu dialog opens, then a tap on its button at (x, y). */
    static void closeDialog(GameRun run, float x, float y) {
        // This waits at most 150 frames, 3 seconds of device clock; Robolectric's
        // SystemClock.sleep moves its simulated clock rather than waiting.
        for (int i = 0; i < 150 && !GameMenuScreen.isBusy(); i++) {
            SystemClock.sleep(20);
            run.pump.frames(1);
        }
        // Every later tap assumes the dialog is open, so the test fails here if it never opens.
        assertTrue("a dialog opens", GameMenuScreen.isBusy());
        run.tap(x, y);
    }

    /** A new player: the daily reward, the two tutorial steps, then the TANKS button. */
    static GameRun toGarage() {
        GameRun run = GameRun.toMainMenu();
        run.tap(220, 275);
        run.tap(1540, 486);
        run.tap(1650, 640);
        run.tap(238, 79);
        run.until("TankShopScreen", 20);
        return run;
    }

    @Test
    public void buyRefuseAndSelectTanks() {
        GameRun run = toGarage();
        // the daily 1000 and the garage's grant of 1000 to a player without a tank
        assertEquals(2000, GameSettings.money.get());

        // ownedTanks holds one bit per tank: 1 once tank 0 is bought, 3 once tank 1 is added (1 |
        // 2).
        run.tap(1495, 250);
        assertEquals(1, GameSettings.ownedTanks.get());
        assertEquals(0, GameSettings.tankInUse.get());
        assertEquals(2000 - TankBalance.moneyAt(0), GameSettings.money.get());
        // The purchase opens a dialog, which must close before the next tap reaches the list.
        closeDialog(run, 585, 480);

        // tank 1 costs one gold, which a new player lacks: nothing is bought, the gold offer opens
        int money = GameSettings.money.get();
        run.tap(720, 79);
        run.tap(1495, 250);
        assertEquals(1, GameSettings.ownedTanks.get());
        assertEquals(money, GameSettings.money.get());
        closeDialog(run, 750, 380);

        // Gold goes from 0 to the exact price. The money top-up is negative when the balance is
        // above the price, so both balances end at 0.
        MenuTop.addGold(TankBalance.goldAt(1));
        MenuTop.addMoney(TankBalance.moneyAt(1) - money);
        run.tap(1495, 250);
        // Buying also puts the new tank in use.
        assertEquals(3, GameSettings.ownedTanks.get());
        assertEquals(1, GameSettings.tankInUse.get());
        assertEquals(0, GameSettings.gold.get());
        assertEquals(0, GameSettings.money.get());
        closeDialog(run, 585, 480);

        // tank 2 asks for player level 4: even with its price at hand it is not sold
        MenuTop.addGold(TankBalance.goldAt(2));
        MenuTop.addMoney(TankBalance.moneyAt(2));
        run.tap(720, 79);
        run.tap(1495, 250);
        assertEquals(3, GameSettings.ownedTanks.get());
        // The money is unchanged, so nothing was charged.
        assertEquals(TankBalance.moneyAt(2), GameSettings.money.get());

        // an owned tank is selected without a charge
        Game2.openTankList(0);
        run.until("TankShopScreen", 20);
        run.pump.frames(2);
        run.tap(1495, 250);
        assertEquals(0, GameSettings.tankInUse.get());
        assertEquals(TankBalance.moneyAt(2), GameSettings.money.get());
    }
}
