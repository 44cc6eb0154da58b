package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class ShopTest {

    /** The store pays for sku: the test's own call, as Play Billing would make it. */
    static void pay(GameRun run, String sku) throws Exception {
        // The token is built from the sku, so "gold.0" gives "token-gold.0".
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}", "signature");
        // The purchase enters through the activity's listener, as Play Billing would deliver it.
        run.activity.get().onPurchasesUpdated(BillingClient.BillingResponse.OK, List.of(purchase));
        // Gold is read only after these frames have run.
        run.pump.frames(2);
    }

    @Test
    public void aPurchaseIsUnpaidUntilTheStorePaysIt() throws Exception {
        GameRun run = GameRun.toMainMenu();
        run.tap(200, 275); // the daily reward, which covers the menu on the first start
        run.tap(1780, 1145); // the gold counter opens the shop
        run.tap(420, 230); // the first gold item's buy button
        // With no store answering, the buy counts as cancelled, leaves nothing in flight and pays
        // no gold until pay is called.
        assertEquals(1, Game2.cancelCount);
        assertFalse(Game2.buyInFlight);
        assertEquals(0, GameSettings.gold.getValue());

        pay(run, "gold.0");
        // 20 gold and 5 of the first-day offer (Game2.featureMask's offer 920)
        assertEquals(25, GameSettings.gold.getValue());
    }
}
