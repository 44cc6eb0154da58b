// Stand-in for StartApp's base ad, which carries the last load error.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class Ad {
    protected final Context context;
    protected String errorMessage;

    protected Ad(Context context) {
        this.context = context;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Ads are served only while the device is online; otherwise the load fails with a message.
     */
    protected final boolean checkOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        errorMessage = info != null && info.isConnected() ? null : "No network connection";
        return errorMessage == null;
    }
}
