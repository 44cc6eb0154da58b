// Stand-in for the mediation core's app-wide settings: the in-app amount it saves and its off switch.
package com.appodeal.ads;

import android.content.Context;

public final class AppodealSettings {
    public static volatile boolean disabled;
    private static float inAppAmount;

    public static void setInAppAmount(float amount) {
        inAppAmount = amount;
    }

    public static void save(Context context) {
        PreferencesHelper.getInstance(context, "appodeal").getPreferences().edit().putFloat("inapp_amount", inAppAmount).apply();
    }

    public static boolean isDisabled() {
        return disabled;
    }
}
