// Stand-in for the AdColony SDK's entry point: fills a configured zone's request at once, with no network.
package com.adcolony.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AdColony {
    private static Context context;
    private static final Set<String> zones = new HashSet<>();
    static AdColonyRewardListener rewardListener;

    public static boolean configure(Context context, String appId, String... zoneIds) {
        AdColony.context = context.getApplicationContext();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /**
     * Only a zone given to configure can fill, and only while the device is online.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (context == null || !zones.contains(zoneId) || !isOnline()) {
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
            return false;
        }
        // The request fills before returning, whereas the AdColony SDK reports fill later, from
        // the network.
        listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
        return true;
    }

    private static boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
