// Stand-in for the mediation SDK's named shared preferences.
package com.appodeal.ads;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesHelper {
    private final SharedPreferences preferences;

    private PreferencesHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesHelper getInstance(Context context, String name) {
        return new PreferencesHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
