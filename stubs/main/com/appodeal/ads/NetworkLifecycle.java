// Stand-in for the mediation SDK's app-lifecycle hooks of a network.
package com.appodeal.ads;

import android.content.Context;

import org.json.JSONObject;

public interface NetworkLifecycle {
    void onLaunch(Context context, JSONObject network, RestrictedData restrictedData);

    void onActive(Context context, RestrictedData restrictedData);

    void onInactive(Context context, RestrictedData restrictedData);
}
