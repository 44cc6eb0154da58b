// Stand-in for the AppodealX exchange SDK's loaded full-screen ad; the exchange fills in the winning bid.
package com.meldezo.sdk;

import android.app.Activity;

public abstract class FullScreenAdObject {
    String demandSource;
    double ecpm;
    String adId;

    public abstract void show(Activity activity);

    public abstract void destroy();

    public String getDemandSource() {
        return demandSource;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getAdId() {
        return adId;
    }
}
