package com.vellelia.game7.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Handles the install referrer broadcast.
 */
public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Store the install referrer in the default shared preferences
			if ( intent.hasExtra( "referrer" ) ) {
				String referrer = intent.getStringExtra( "referrer" );

				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				// commit() writes synchronously, so the referrer is on disk before the receiver
				// returns and the process may be killed; the key "referrer.google" is what readers
				// of the default preferences must use.
				pref.edit().putString("referrer.google", referrer).commit();
			}
		} catch ( Exception e ) {
			e.printStackTrace(); // prevent the error from breaking any other installation processing
		}

		// Kept in its own try so a failure storing the referrer still lets Analytics see the
		// broadcast.
		try {
			// Forward the broadcast to the Google Analytics campaign receiver
			new CampaignTrackingReceiver().onReceive( context, intent );
		} catch ( Exception e ) {
			e.printStackTrace(); // prevent the error from breaking any other installation processing
		}
	}
}
