// Stand-in for Google Analytics v4's campaign receiver: keeps the install campaign for the next hit; no hit is ever sent.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String campaign = intent.getStringExtra("referrer");
        if (campaign != null) {
            context.getSharedPreferences("com.google.android.gms.analytics", Context.MODE_PRIVATE).edit().putString("campaign", campaign).apply();
        }
    }
}
