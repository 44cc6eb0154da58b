package com.vellelia.game7;

import static org.junit.Assert.assertEquals;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PaidItemsTest {

    @Test
    public void theOfferAddsToTheFirstPurchaseOnlyAndAPaidUpgradeIsOwnedAndSaved() throws Exception {
        GameRun run = GameRun.toMainMenu();
        run.tap(200, 275); // the daily reward (1000 money), which covers the menu on the first start
        ShopTest.pay(run, "money.0");
        // 3000 money and 750 of the first-day offer
        assertEquals(1000 + 3000 + 750, GameSettings.money.getValue());
        ShopTest.pay(run, "gold.0");
        assertEquals(20, GameSettings.gold.getValue());
        ShopTest.pay(run, "premium.0");
        // Premium item 0 raises the energy cap to 12; SaveTest expects the same after Sku.buy(0).
        assertEquals(12, GameSettings.maxEnergy.getValue());

        run.tap(960, 480); // the purchase dialog's button
        run.tap(1780, 1145); // the gold counter opens the shop
        run.tap(1278, 980); // its premium tab
        run.tap(420, 230); // the owned upgrade's button
        // attemptCount stays 0: tapping an owned upgrade starts no new purchase.
        assertEquals(0, Game2.attemptCount);

        run.pump.drawingWhile(() -> run.activity.pause()); // pause saves
        Field defaults = GameSettings.class.getDeclaredField("defaults");
        defaults.setAccessible(true);
        GameSettings.load((byte[]) defaults.get(null)); // memory as a new process has it
        // The defaults own nothing, so the 1 below can only come from the saved file.
        assertEquals(0, Sku.getOwned(0));
        GameSettings.load((byte[]) null); // what a new start loads
        assertEquals(1, Sku.getOwned(0));
        assertEquals(12, GameSettings.maxEnergy.getValue());
    }
}
