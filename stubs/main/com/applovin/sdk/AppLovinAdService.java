// Stand-in for AppLovin's ad service: serves a zone's or a bid token's ad while online, with no network.
package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class AppLovinAdService {
    private final Context context;

    AppLovinAdService(Context context) {
        this.context = context;
    }

    public void loadNextAdForAdToken(String adToken, AppLovinAdLoadListener listener) {
        if (TextUtils.isEmpty(adToken)) {
            listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            return;
        }
        load(null, listener);
    }

    /**
     * A view's request: the zone may be null, for the default zone of that size.
     */
    public void loadNextAd(AppLovinAdSize size, String zoneId, AppLovinAdLoadListener listener) {
        // Zone ignored here; AppLovin's service requests an ad for that zone.
        load(size, listener);
    }

    private void load(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.failedToReceiveAd(AppLovinErrorCodes.NO_NETWORK);
        } else {
            listener.adReceived(new AppLovinAd(size));
        }
    }
}
