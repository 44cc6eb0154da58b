// Stand-in for StartApp's native ad loader: serves the number of ads asked for while online, with no network.
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
        super(context);
    }

    /**
     * Serves exactly the count asked for, at once; StartApp fetches ads over the network.
     */
    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        nativeAds.clear();
        if (!checkOnline()) {
            listener.onFailedToReceiveAd(this);
            return false;
        }
        for (int i = 0; i < preferences.adsNumber; i++) {
            nativeAds.add(new NativeAdDetails(i, preferences));
        }
        listener.onReceiveAd(this);
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
