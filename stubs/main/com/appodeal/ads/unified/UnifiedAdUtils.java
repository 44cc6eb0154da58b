// Stand-in for the mediation SDK's adapter utilities.
package com.appodeal.ads.unified;

import android.content.Context;

import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.TaskRunner;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UnifiedAdUtils {
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    // Fires a tracking URL in the background; the answer is not read.
    public static void sendGetRequest(final String url) {
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.log(e);
                }
            }
        });
    }
}
