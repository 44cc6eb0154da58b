/*
 * Reports app lifecycle events (launch, active, inactive) to Criteo's app-event endpoint as HTTPS
 * GET requests run on a shared background executor. onLaunch must come first, because it reads the
 * sender id and user agent, and events are dropped while either is empty. A successful response
 * may set a throttle deadline in a volatile field that the executor thread writes and the calling
 * thread reads. Events that arrive before that deadline are dropped without a request. The nested
 * factory creates instances under the name "criteo".
 */
package com.appodeal.ads.criteo;

import android.content.Context;
import android.text.TextUtils;

import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.IoUtils;
import com.appodeal.ads.NetworkLifecycle;
import com.appodeal.ads.NetworkFactory;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.TaskRunner;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class CriteoAppEvents implements NetworkLifecycle {

    /**
     * Epoch milliseconds before which events are skipped; 0 means no throttle is active.
     */
    private volatile long throttleUntil;

    private String senderId;
    private String userAgent;

    @Override
    public void onLaunch(Context context, JSONObject nw, final RestrictedData restrictedData) {
        try {
            // If "sender_id" is missing, getString throws before userAgent is set, so both stay
            // unset. The error is logged, and the Launch event below and every later event are
            // then dropped by isReadyToSend.
            senderId = nw.getString("sender_id");
            userAgent = restrictedData.getHttpAgent(context);
        } catch (Exception e) {
            Log.log(e);
        }
        sendEvent(context, "Launch", restrictedData);
    }

    @Override
    public void onActive(Context context, RestrictedData restrictedData) {
        sendEvent(context, "Active", restrictedData);
    }

    @Override
    public void onInactive(Context context, RestrictedData restrictedData) {
        sendEvent(context, "Inactive", restrictedData);
    }

    private void sendEvent(final Context context,
                           final String eventType,
                           final RestrictedData restrictedData) {
        // The check runs on the calling thread before scheduling, so a throttle set by a request
        // still in flight does not stop events already queued.
        if (!isReadyToSend()) {
            return;
        }
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                HttpsURLConnection connection = null;
                try {
                    // limitedAdTracking is sent as 1 when the user has limited ad tracking, and as
                    // 0 otherwise.
                    int dnt = restrictedData.isLimitAdTrackingEnabled() ? 1 : 0;
                    String url = String.format(
                            Locale.ENGLISH,
                            "https://gum.criteo.com/appevent/v1" +
                                    "/%s" +
                                    "?gaid=%s" +
                                    "&appId=%s" +
                                    "&eventType=%s" +
                                    "&limitedAdTracking=%d",
                            senderId,
                            restrictedData.getIfa(),
                            context.getPackageName(),
                            eventType,
                            dnt
                    );

                    connection = (HttpsURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);

                    // getResponseCode performs the request. Only 200 and 400 are handled, and any
                    // other status is ignored without logging.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = connection.getInputStream();
                        JSONObject jsonResponse = readJsonResponse(inputStream);
                        // The server may ask to pause events for the given number of seconds
                        long throttleUntil = 0;
                        if (jsonResponse != null) {
                            if (jsonResponse.has("throttleSec")) {
                                int throttleSec = jsonResponse.getInt("throttleSec");
                                // throttleSec is in seconds and becomes milliseconds; for example,
                                // 30 gives a deadline of now + 30000.
                                throttleUntil = System.currentTimeMillis() + throttleSec * 1000;
                            }
                        }
                        // Every 200 response overwrites the deadline, so a response without
                        // throttleSec, or with an unreadable body, resets it to 0 and lifts any
                        // earlier throttle.
                        CriteoAppEvents.this.throttleUntil = throttleUntil;
                    } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        // For a 400 the body comes from the error stream, not the input stream.
                        inputStream = connection.getErrorStream();
                        JSONObject jsonResponse = readJsonResponse(inputStream);
                        if (jsonResponse != null) {
                            if (jsonResponse.has("error")) {
                                Log.log("Network", "Error", String.format(Locale.ENGLISH, "%s - %s", "Criteo", jsonResponse.getString("error")));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.log(e);
                } finally {
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception e) {
                            Log.log(e);
                        }
                    }
                    // This runs on every path, so the stream from either branch is closed after
                    // the connection is released.
                    IoUtils.closeQuietly((Closeable) inputStream);
                }
            }
        });
    }

    private boolean isReadyToSend() {
        // The throttle passes when no deadline is set or the current time is strictly past it.
        boolean throttleTimeHasCome = throttleUntil == 0 || System.currentTimeMillis() > throttleUntil;
        return !TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(userAgent) && throttleTimeHasCome;
    }

    private static JSONObject readJsonResponse(InputStream inputStream) {
        BufferedReader reader = null;
        try {
            // available() only sizes the builder's starting capacity; the loop below reads the
            // whole stream.
            StringBuilder stringBuilder = new StringBuilder(inputStream.available());
            reader = new BufferedReader(new InputStreamReader(inputStream));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                stringBuilder.append(line).append('\n');
            }
            if (stringBuilder.length() > 0) {
                // This removes the newline added after the last line; for example, "{}\n" becomes
                // "{}".
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            // An empty body gives "", which JSONObject rejects with an exception, so the method
            // logs it and returns null.
            return new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            Log.log(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Registers CriteoAppEvents under the network name "criteo", with a new instance for each
     * createNetwork call.
     */
    public static final class CriteoAppEventsFactory extends NetworkFactory {

        @Override
        public String getName() {
            return "criteo";
        }

        @Override
        public NetworkLifecycle createNetwork() {
            return new CriteoAppEvents();
        }
    }
}
