// Stand-in for the AppLovin SDK's entry point, one per application.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinAdService adService;

    private AppLovinSdk(Context context) {
        adService = new AppLovinAdService(context.getApplicationContext());
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
