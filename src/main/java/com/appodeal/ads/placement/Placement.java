package com.appodeal.ads.placement;

import org.json.JSONObject;

/**
 * A named placement with the settings the server sent for it.
 */
public final class Placement {
	private final int id;
	private final String name;
	/**
	 * Not final, because updateSettings replaces it.
	 */
	private JSONObject settings;

	public Placement(int id, String name, JSONObject settings) {
		this.id = id;
		this.name = name;
		this.settings = settings;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public JSONObject getSettings() {
		return settings;
	}

	/**
	 * Only the settings change; id and name stay fixed, and everyone holding this object sees the
	 * new settings.
	 */
	public void updateSettings(JSONObject settings) {
		this.settings = settings;
	}
}
