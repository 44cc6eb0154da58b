// Stand-in for the AppLovin SDK's internal core, as its ad-event tracking and debugger call it.
package com.applovin.impl.sdk;

import android.app.Application;
import android.content.Context;

import com.applovin.impl.sdk.events.EventRecorder;
import com.applovin.impl.sdk.events.StatsHolder;

public class Sdk {
    private static Context context;
    private final long appStartMillis = System.currentTimeMillis();
    private final EventRecorder eventRecorder = new EventRecorder();
    private final StatsHolder statsHolder = new StatsHolder();
    private final ActivityTracker activityManager = new ActivityTracker();

    public Sdk(Context context) {
        Sdk.context = context.getApplicationContext();
        ((Application) Sdk.context).registerActivityLifecycleCallbacks(activityManager);
    }

    public static Context getContext() {
        return context;
    }

    public EventRecorder getEventRecorder() {
        return eventRecorder;
    }

    public StatsHolder getStatsHolder() {
        return statsHolder;
    }

    public long getAppStartMillis() {
        return appStartMillis;
    }

    public ActivityTracker getActivityManager() {
        return activityManager;
    }
}
