// Stand-in for the AppLovin SDK's entry point, one per application.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinAdService adService;

    private AppLovinSdk(Context context) {
        this.context = context;
        adService = new AppLovinAdService(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
