/*
 * Keeps placements by name in two sorted maps, one for presets and one filled by parsePlacements,
 * and resolves a name to a placement. Lookup falls back to an entry named default, then to a
 * lazily built empty placement. Holders registered through addCallback are re-resolved by
 * updateCallbacks, which should run after parsing so holders still on a fallback get their named
 * placement. A separate store of minute timestamps is pruned of old entries.
 */
package com.appodeal.ads.placement;

import android.content.Context;
import android.content.SharedPreferences;

import com.appodeal.ads.AdType;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.PreferencesHelper;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlacementManager {
	public interface PlacementHolder {
		void setPlacement(Placement placement);
		String getPlacementName();
		Placement getPlacement();
	}
	
	public final static Map<String, Placement> presetPlacements = new TreeMap<String, Placement>();
	public final static Map<String, Placement> placements = new TreeMap<String, Placement>();
	private static Placement defaultPlacement;
	private static ArrayList<PlacementHolder> callbacks = new ArrayList<PlacementHolder>(AdType.values().length);

	/**
	 * Presets win over parsed entries with the same name; a name found in neither map, with no
	 * default in either, returns the same id -1 instance on every call.
	 */
	public static Placement getPlacement(String name) {
		if (presetPlacements.containsKey(name)) {
			return presetPlacements.get(name);
		} else if (placements.containsKey(name)) {
			return placements.get(name);
		} else {
			if (!name.equals("default")) {
				Log.log("Placement", "Get", String.format("'%s' not found, using default placement", name));
			}
			if (presetPlacements.containsKey("default")) {
				return presetPlacements.get("default");
			} else if (placements.containsKey("default")) {
				return placements.get("default");
			} else {
				if (defaultPlacement == null) {
					defaultPlacement = new Placement(-1, "default", new JSONObject());
				}
				return defaultPlacement;
			}
		}
	}

	public static void trimFrequencyCache(Context context) {
		SharedPreferences preferences = PreferencesHelper.getInstance(context, "placements_freq").getPreferences();
		// timestamps are stored in minutes; entries older than 30 days are dropped
		long deleteTime = System.currentTimeMillis() / 1000 / 60 - 12 * 60 * 60;
		// Only values strictly newer than the cutoff are kept, and each key's array is written
		// back even when nothing was removed.
		for (String key: preferences.getAll().keySet()) {
			try {
				JSONArray jarr = new JSONArray(preferences.getString(key, ""));
				JSONArray result = new JSONArray();
				for (int i = 0; i < jarr.length(); i++) {
					long val = jarr.getLong(i);
					if (val > deleteTime) {
						result.put(val);
					}
				}
				preferences.edit().putString(key, result.toString()).apply();
			} catch (Exception e) {
				Log.log(e);
			}
		}
	}

	public static void addCallback(PlacementHolder callback) {
		callbacks.add(callback);
	}

	public static void parsePlacements(JSONArray placements) throws Throwable {
		if (placements == null)
			return;
		for (int i = 0; i < placements.length(); i++) {
			JSONObject ptmp = placements.getJSONObject(i);
			int id = ptmp.getInt("id");
			String name = ptmp.getString("name");
			JSONObject settings = ptmp.getJSONObject("settings");

			// An existing entry with this name is changed through updateSettings, so this id is
			// used only for new entries.
			Placement p = PlacementManager.placements.get(name);
			if (p == null) {
				p = new Placement(id, name, settings);
			} else {
				p.updateSettings(settings);
			}
			PlacementManager.placements.put(name, p);
		}
	}

	public static boolean isReady() {
		return !placements.isEmpty() && !AppodealSettings.isDisabled();
	}

	public static boolean isDefaultPlacement(Placement placement) {
		// Null counts as default, so holders with no placement yet are re-resolved too.
		return placement == null || placement.equals(defaultPlacement);
	}

	public static void updateCallbacks() {
		for (PlacementHolder callback: callbacks) {
			String placementName = callback.getPlacementName();
			if (placementName != null && isDefaultPlacement(callback.getPlacement())) {
				callback.setPlacement(getPlacement(placementName));
			}
		}
	}

	public static Placement getDefaultPlacement() {
		return getPlacement("default");
	}
}
