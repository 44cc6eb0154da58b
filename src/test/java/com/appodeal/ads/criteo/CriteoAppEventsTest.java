/*
 * Checks that Criteo app events reach the local HTTPS server only when a sender id is configured.
 * The first test launches with sender "s1" and waits for the first request. It then goes active
 * and checks that only the launch request arrived, after the server's throttle answer. The second
 * test launches and goes inactive with no sender and expects no request at all.
 */
package com.appodeal.ads.criteo;

import android.content.Context;

import com.appodeal.ads.LocalServer;
import com.appodeal.ads.NetworkLifecycle;
import com.appodeal.ads.RestrictedData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Criteo app events reach the local server (the tests' hosts file puts Criteo's host on this
 * machine), whose throttle answer holds the next event back.
 */
@RunWith(RobolectricTestRunner.class)
public class CriteoAppEventsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventsGoToTheSenderUntilTheServerThrottles() throws Exception {
        try (LocalServer server = LocalServer.https("/appevent/v1/s1", "{\"throttleSec\":60}")) {
            NetworkLifecycle criteo = new CriteoAppEvents.CriteoAppEventsFactory().createNetwork();
            RestrictedData restrictedData = new RestrictedData("Agent", null, "gaid-1", true);
            criteo.onLaunch(context, new JSONObject("{\"sender_id\":\"s1\"}"), restrictedData);
            // Polls up to 500 times at 10 ms, about five seconds, because the launch request is
            // sent off the test thread.
            for (int i = 0; i < 500 && server.requests.isEmpty(); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(500);
            criteo.onActive(context, restrictedData);
            Thread.sleep(500);
            // Only one request arrives: the launch, carrying gaid-1 and limitedAdTracking=1 from
            // the RestrictedData. The onActive event fell inside the 60 second throttle and was
            // held back.
            assertEquals(List.of("/appevent/v1/s1?gaid=gaid-1&appId=" + context.getPackageName()
                    + "&eventType=Launch&limitedAdTracking=1|Agent|null"), server.requests);
        }
    }

    @Test
    public void withoutASenderNothingIsSent() throws Exception {
        try (LocalServer server = LocalServer.https()) {
            NetworkLifecycle criteo = new CriteoAppEvents();
            RestrictedData restrictedData = new RestrictedData("Agent", null, "gaid-1", false);
            criteo.onLaunch(context, new JSONObject(), restrictedData);
            criteo.onInactive(context, restrictedData);
            Thread.sleep(300);
            // The 300 ms sleep before checking gives any stray request time to arrive.
            assertEquals(List.of(), server.requests);
        }
    }
}
