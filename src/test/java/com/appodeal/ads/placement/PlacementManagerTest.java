/*
 * Tests PlacementManager's static state, frequency trimming and the in-app amount callback. The
 * first test registers two holders before any placements are parsed, parses the same placement
 * twice and then rebinds the holders. Its isReady and default-placement checks run before the
 * first parse. The trimming test writes a frequency list in minutes to shared preferences and
 * trims it, and the in-app test feeds two answers to InAppCallback.
 */
package com.appodeal.ads.placement;

import android.content.Context;
import android.content.SharedPreferences;

import com.appodeal.ads.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlacementManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serverPlacementsUpdateInPlaceAndRebindHoldersOnTheDefault() throws Throwable {
        assertFalse(PlacementManager.isReady());
        Placement fallback = PlacementManager.getPlacement("menu");
        // Before any parse, a lookup returns a fallback with id -1 that PlacementManager treats as
        // the default placement.
        assertEquals(-1, fallback.getId());
        assertTrue(PlacementManager.isDefaultPlacement(fallback));
        Holder onDefault = new Holder("menu", fallback);
        Holder chosen = new Holder("menu", new Placement(5, "shop", new JSONObject()));
        PlacementManager.addCallback(onDefault);
        PlacementManager.addCallback(chosen);

        // The second parse with the same id keeps the same Placement object and only replaces its
        // settings, so freq goes from 1 to 2.
        PlacementManager.parsePlacements(new JSONArray("[{\"id\":1,\"name\":\"menu\",\"settings\":{\"freq\":1}}]"));
        Placement menu = PlacementManager.getPlacement("menu");
        PlacementManager.parsePlacements(new JSONArray("[{\"id\":1,\"name\":\"menu\",\"settings\":{\"freq\":2}}]"));
        assertSame(menu, PlacementManager.getPlacement("menu"));
        assertEquals(2, menu.getSettings().getInt("freq"));
        assertTrue(PlacementManager.isReady());

        // Only the holder still on the default is rebound to the parsed "menu", and the holder
        // with id 5 keeps its own placement.
        PlacementManager.updateCallbacks();
        assertSame(menu, onDefault.placement);
        assertEquals(5, chosen.placement.getId());
    }

    @Test
    public void trimmingDropsFrequencyEntriesOlderThanThirtyDays() {
        SharedPreferences preferences = PreferencesHelper.getInstance(context, "placements_freq").getPreferences();
        // Times are in minutes since the epoch, so 31 * 24 * 60 is 31 days back, past the 30-day
        // cut, and only now survives.
        long now = System.currentTimeMillis() / 1000 / 60;
        preferences.edit().putString("menu", "[" + (now - 31 * 24 * 60) + "," + now + "]").apply();
        PlacementManager.trimFrequencyCache(context);
        assertEquals("[" + now + "]", preferences.getString("menu", null));
    }

    @Test
    public void theInAppAmountIsSavedOnlyWhenTheAnswerHasIt() throws Exception {
        InAppCallback callback = new InAppCallback(context);
        callback.onResponse(new JSONObject("{\"inapp_amount\":4.99}"), null);
        // The empty answer leaves the saved 4.99 in place.
        callback.onResponse(new JSONObject("{}"), null);
        SharedPreferences preferences = PreferencesHelper.getInstance(context, "appodeal").getPreferences();
        assertEquals(4.99f, preferences.getFloat("inapp_amount", 0), 0);
    }

    /**
     * A minimal PlacementHolder that records whatever placement the manager sets on it.
     */
    private static final class Holder implements PlacementManager.PlacementHolder {
        private final String name;
        Placement placement;

        Holder(String name, Placement placement) {
            this.name = name;
            this.placement = placement;
        }

        @Override
        public void setPlacement(Placement placement) {
            this.placement = placement;
        }

        @Override
        public String getPlacementName() {
            return name;
        }

        @Override
        public Placement getPlacement() {
            return placement;
        }
    }
}
