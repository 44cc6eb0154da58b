// Stand-in for the mediation SDK's logger.
package com.appodeal.ads.utils;

public final class Log {
    public static void log(Throwable throwable) {
        android.util.Log.w("Appodeal", throwable);
    }

    public static void log(String tag, String event, String message) {
        android.util.Log.d("Appodeal", String.format("[%s] %s: %s", tag, event, message));
    }
}
