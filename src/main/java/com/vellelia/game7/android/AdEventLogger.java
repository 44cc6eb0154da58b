/*
 * Receives ad lifecycle callbacks from the Google Mobile Ads SDK and writes each one as a debug
 * log line. It keeps no state between calls and changes nothing outside the log.
 */
package com.vellelia.game7.android;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

// Log AdMob lifecycle events.
public class AdEventLogger extends AdListener {
    private Context context;
    /**
     * Every message from this listener shares this one tag, so filtering the log by it shows the
     * whole ad sequence.
     */
    private final String tag = "Game5";
    public AdEventLogger(Context context) {
        this.context = context;
    }
    public void onAdLoaded() {
        Log.d( tag, "onAdLoaded()");
    }
    public void onAdFailedToLoad(int errorCode) {
        // A code not matched below keeps this empty reason, so the log line ends right after the
        // colon.
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }

        Log.d( tag, "onAdFailedToLoad() : " + errorReason);
    }
    public void onAdOpened() {
        Log.d( tag, "onAdOpened()");
    }
    public void onAdClosed() {
        Log.d( tag, "onAdClosed()");
    }
    public void onAdLeftApplication() {
        Log.d( tag, "onAdLeftApplication()");
    }
}
