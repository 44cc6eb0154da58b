package com.vellelia.game7;

import static org.junit.Assert.assertEquals;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class UpgradeScreenTest {

    @Test
    public void buyStatStepsASkinAndAColour() {
        // a new player buys the first tank, goes back to the menu and opens UPGRADE
        GameRun run = TankShopScreenTest.toGarage();
        // Buying tank 0 opens the dialog that must close before leaving.
        run.tap(1495, 250);
        TankShopScreenTest.closeDialog(run, 585, 480);
        run.tap(80, 1145);
        run.until("MainMenuScreen", 20);
        run.tap(719, 79);
        run.until("UpgradeScreen", 20);
        GameSettings.Lane lane = GameSettings.lanes[0];
        int money = GameSettings.money.get();

        // GENERAL tab, first row (speed), then UPGRADE, up to the top level; from level 3 a
        // step also costs gold. A sixth tap finds the row closed and charges nothing.
        int price = 0;
        int gold = 0;
        for (int level = 1; level <= 5; level++) {
            price += TankBalance.upgradeMoneyAt(0, 0, level);
            gold += TankBalance.upgradeGoldAt(0, 0, level);
        }
        MenuTop.addGold(gold);
        MenuTop.addMoney(price);
        // Each round selects the row, then taps UPGRADE.
        for (int i = 0; i < 6; i++) {
            run.tap(1495, 1035);
            run.tap(1495, 248);
        }
        assertEquals(5, lane.part0.get());
        assertEquals(0, GameSettings.gold.get());
        assertEquals(money, GameSettings.money.get());

        // SKINS tab: skin 1 and colour 1, bought together
        price = TankBalance.skinMoneyCost(0, 0) + TankBalance.colorMoneyCost(0, 0);
        run.tap(1681, 79);
        run.tap(1261, 987);
        run.tap(1208, 607);
        run.tap(1495, 248);
        // As with tanks, ownership is one bit per item: the default 0 plus item 1 gives 3.
        assertEquals(3, lane.ownedA.get());
        assertEquals(1, lane.selectedA.get());
        assertEquals(3, lane.ownedB.get());
        assertEquals(1, lane.selectedB.get());
        // Skin and colour are charged together in one purchase.
        assertEquals(money - price, GameSettings.money.get());

        // the default skin is owned: a tap equips it at no charge
        run.tap(1143, 987);
        run.tap(1495, 248);
        assertEquals(0, lane.selectedA.get());
        assertEquals(money - price, GameSettings.money.get());
    }
}
