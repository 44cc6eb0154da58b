/*
 * Robolectric tests that read back, in order, the events an ad tracker writes to the SDK's event
 * recorder. recorded renders each event as its type name and adds =value only for types up to
 * FETCH_END in enum order and for REWARD. Timing-style events such as ELAPSED therefore compare by
 * name alone, whatever their measured value.
 */
package com.applovin.impl.sdk.events;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {
    private final Sdk sdk = new Sdk(RuntimeEnvironment.getApplication());

    private List<String> recorded() {
        List<String> result = new ArrayList<>();
        for (EventRecorder.Event event : sdk.getEventRecorder().getEvents()) {
            result.add(event.type + (event.type.ordinal() <= AdEventType.FETCH_END.ordinal() || event.type == AdEventType.REWARD ? "=" + event.value : ""));
        }
        return result;
    }

    @Test
    public void displayOfAnAdIsTracked() {
        sdk.getStatsHolder().setTime(Stats.FETCH_START, 100);
        sdk.getStatsHolder().setTime(Stats.FETCH_END, 250);
        // The ad is created 5 ms in the past. The 150 and 2048 passed here are expected back as
        // FETCH_LATENCY=150 and FETCH_RESPONSE_SIZE=2048. The stats holder's times 100 and 250
        // come back as FETCH_START and FETCH_END, and the ZONE source comes back as SOURCE=1.
        AppLovinAdBase ad = new AppLovinAdBase(AppLovinAdBase.Source.ZONE, System.currentTimeMillis() - 5, 150, 2048);
        AdEventTracker.trackFetchLatency(ad, sdk);
        AdEventTracker tracker = new AdEventTracker(ad, sdk);
        tracker.flush();
        // trackFirstShown is called twice but FIRST_SHOWN appears once in the expected list, so a
        // repeated first-show is not recorded again.
        tracker.trackFirstShown();
        tracker.trackFirstShown();
        tracker.trackPause();
        tracker.trackReward();
        tracker.trackClose();
        assertEquals(Arrays.asList("FETCH_LATENCY=150", "FETCH_RESPONSE_SIZE=2048", "SOURCE=1",
                "FETCH_START=100", "FETCH_END=250", "ELAPSED", "TIME_SINCE_CREATED", "FOREGROUND", "MULTI_WINDOW",
                "FIRST_SHOWN", "PAUSE", "REWARD=1", "CLOSE"), recorded());
    }

    @Test
    public void withoutCreationTimeNoElapsedTimesAreTracked() {
        // With creation time 0 and source AD_TOKEN, the expected list keeps SOURCE=2 and zero
        // fetch times but drops ELAPSED, TIME_SINCE_CREATED, FOREGROUND and MULTI_WINDOW. The
        // later trackFirstShown, trackDismiss and null trackAdMetrics calls add nothing.
        AdEventTracker tracker = new AdEventTracker(new AppLovinAdBase(AppLovinAdBase.Source.AD_TOKEN, 0, 0, 0), sdk);
        tracker.flush();
        tracker.trackFirstShown();
        tracker.trackDismiss();
        AdEventTracker.trackAdMetrics(null, null, sdk);
        assertEquals(Arrays.asList("SOURCE=2", "FETCH_START=0", "FETCH_END=0"), recorded());
    }
}
