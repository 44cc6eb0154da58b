/*
 * Stores a response's in-app amount in the settings and saves them; a no-ad result does nothing.
 */
package com.appodeal.ads.placement;

import android.content.Context;

import com.appodeal.ads.AdRequest;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkRequest;

import org.json.JSONObject;

public final class InAppCallback implements NetworkRequest.Callback {
	private final Context context;
	
	public InAppCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public void onResponse(JSONObject response, AdRequest adRequest) {
		// Without this key, the stored amount stays as it was instead of being reset to 0.
		if (response.has("inapp_amount")) {
			AppodealSettings.setInAppAmount((float) response.optDouble("inapp_amount", 0.0));
			AppodealSettings.save(context);
		}
	}
	
	@Override
	public void onNoAd(AdRequest adRequest) {
		
	}
}
