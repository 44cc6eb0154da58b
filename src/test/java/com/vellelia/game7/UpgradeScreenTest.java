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
    public void buyAStatStepASkinAndAColour() {
        // a new player buys the first tank, goes back to the menu and opens UPGRADE
        GameRun run = TankShopScreenTest.toGarage();
        run.tap(1495, 250);
        TankShopScreenTest.closeDialog(run, 585, 480);
        run.tap(80, 1145);
        run.until("MainMenuScreen", 20);
        run.tap(719, 79);
        run.until("UpgradeScreen", 20);
        GameSettings.Lane lane = GameSettings.lanes[0];
        int money = GameSettings.scoreBase.get();

        // GENERAL tab, first row (speed), then UPGRADE
        int price = TankBalance.upgradeMoneyAt(0, 0, 1);
        run.tap(1495, 1035);
        run.tap(1495, 248);
        assertEquals(1, lane.part0.get());
        assertEquals(money - price, GameSettings.scoreBase.get());
        money -= price;

        // SKINS tab: skin 1 and colour 1, bought together
        price = TankBalance.skinMoneyCost(0, 0) + TankBalance.colorMoneyCost(0, 0);
        run.tap(1681, 79);
        run.tap(1261, 987);
        run.tap(1208, 607);
        run.tap(1495, 248);
        assertEquals(3, lane.ownedA.get());
        assertEquals(1, lane.selectedA.get());
        assertEquals(3, lane.ownedB.get());
        assertEquals(1, lane.selectedB.get());
        assertEquals(money - price, GameSettings.scoreBase.get());
        assertEquals(0, GameSettings.scoreCap.get());
    }
}
