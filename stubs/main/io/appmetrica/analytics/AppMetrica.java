// Stand-in for the AppMetrica SDK, the analytics sink: buffers events and writes them to the log when the buffer is sent.
package io.appmetrica.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppMetrica {
    private static final List<String> buffer = new ArrayList<>();
    private static AppMetricaConfig config;

    public static void activate(Context context, AppMetricaConfig config) {
        AppMetrica.config = config;
    }

    public static void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    public static synchronized void reportEvent(String eventName, Map<String, Object> attributes) {
        if (config != null) {
            buffer.add(attributes == null ? eventName : eventName + " " + attributes);
        }
    }

    public static synchronized void sendEventsBuffer() {
        for (String event : buffer) {
            Log.i("AppMetrica", event);
        }
        buffer.clear();
    }
}
