/*
 * Records timing and lifecycle metrics for one ad onto a per-ad event batch taken from the sdk's
 * recorder, flushing after each group of events. Static helpers record fetch latency, fetch delay
 * and timing snapshots without needing an instance. An instance records the ad source when built.
 * Its flush() records fetch timings and, for ads with a positive creation time, sets the start
 * time from which first-shown, first-visible, pause, resume, completion and dismiss are measured.
 * One lock guards that start time and the once-only markers shared by these methods.
 */
package com.applovin.impl.sdk.events;

import android.app.Activity;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.utils.AppStateUtils;
import com.applovin.impl.sdk.utils.VersionUtils;

public final class AdEventTracker {
    private final Sdk sdk;
    private final StatsHolder statsHolder;
    /**
     * Batch for this ad; each event of this instance is chained onto it and then flushed.
     */
    private final EventRecorder.AdEventBatch eventRecorder;
    private final Object lock = new Object();
    /**
     * Ad creation time; zero or less means flush() never sets startTimeMillis, so elapsed-time
     * events are never recorded.
     */
    private final long createdAtMillis;

    /**
     * Stores the first playback position passed in, not a clock time; a first position below 1
     * leaves it unset, so the next call records again.
     */
    private long firstPlayMillis;
    private long firstVisibleMillis;
    private boolean firstFrameSent;
    private long firstShownMillis;
    /**
     * Stays zero until flush() runs for an ad with a creation time; while zero, elapsed-time
     * events are dropped.
     */
    private long startTimeMillis;

    public static void trackFetchLatency(AppLovinAdBase ad, Sdk sdk) {
        if (ad == null || sdk == null) {
            return;
        }

        sdk.getEventRecorder().record(ad)
                .trackEvent(AdEventType.FETCH_LATENCY, ad.getFetchLatencyMillis())
                .trackEvent(AdEventType.FETCH_RESPONSE_SIZE, ad.getFetchResponseSize())
                .flush();
    }

    public static void trackFetchDelay(long fetchDelayMillis, AppLovinAdBase ad, Sdk sdk) {
        if (ad == null || sdk == null) {
            return;
        }

        sdk.getEventRecorder().record(ad)
                .trackEvent(AdEventType.FETCH_DELAY, fetchDelayMillis)
                .flush();
    }

    public static void trackAdMetrics(AdTimingSnapshot timingData, AppLovinAdBase ad, Sdk sdk) {
        if (ad == null || sdk == null || timingData == null) {
            return;
        }

        // The completion flag is recorded as 1 or 0.
        sdk.getEventRecorder().record(ad)
                .trackEvent(AdEventType.TIMING_START, timingData.getStartMillis())
                .trackEvent(AdEventType.TIMING_END, timingData.getEndMillis())
                .trackEvent(AdEventType.TIMING_DURATION, timingData.getDurationMillis())
                .trackEvent(AdEventType.TIMING_WAIT, timingData.getWaitMillis())
                .trackEvent(AdEventType.TIMING_COMPLETED, timingData.isCompleted() ? 1L : 0L)
                .flush();
    }

    public AdEventTracker(AppLovinAdBase ad, Sdk sdk) {
        if (ad == null) {
            throw new IllegalArgumentException("No ad specified");
        }

        if (sdk == null) {
            throw new IllegalArgumentException("No sdk specified");
        }

        this.sdk = sdk;
        this.statsHolder = sdk.getStatsHolder();
        this.eventRecorder = sdk.getEventRecorder().record(ad);

        // The source is recorded as its enum ordinal, so reordering that enum changes the recorded
        // values.
        this.eventRecorder.trackEvent(AdEventType.SOURCE, ad.getSource().ordinal()).flush();
        this.createdAtMillis = ad.getCreatedAtMillis();
    }

    /**
     * Records the fetch timings and, for ads with a creation time, marks the start time
     * that later elapsed-time events are measured from.
     */
    public final void flush() {
        final long fetchStartMillis = statsHolder.getTime(Stats.FETCH_START);
        final long fetchEndMillis = statsHolder.getTime(Stats.FETCH_END);

        eventRecorder.trackEvent(AdEventType.FETCH_START, fetchStartMillis)
                .trackEvent(AdEventType.FETCH_END, fetchEndMillis);

        synchronized (lock) {
            if (createdAtMillis > 0) {
                startTimeMillis = System.currentTimeMillis();
                // Example: app start 1000 and now 5000 gives ELAPSED 4000; creation at 3000 gives
                // TIME_SINCE_CREATED 2000.
                final long elapsedMillis = startTimeMillis - sdk.getAppStartMillis();
                final long timeSinceCreatedMillis = startTimeMillis - createdAtMillis;
                final long foreground = AppStateUtils.isAppInForeground(Sdk.getContext()) ? 1 : 0;
                final Activity currentActivity = sdk.getActivityManager().getCurrentActivity();
                // isInMultiWindowMode is only called on Nougat or higher with a current activity;
                // in every other case 0 is recorded.
                final long multiWindow = VersionUtils.isNougatOrHigher() && currentActivity != null && currentActivity.isInMultiWindowMode() ? 1 : 0;

                eventRecorder.trackEvent(AdEventType.ELAPSED, elapsedMillis)
                        .trackEvent(AdEventType.TIME_SINCE_CREATED, timeSinceCreatedMillis)
                        .trackEvent(AdEventType.FOREGROUND, foreground)
                        .trackEvent(AdEventType.MULTI_WINDOW, multiWindow);
            }
        }

        // One flush sends the fetch timings together with the start-time group when it was added.
        eventRecorder.flush();
    }

    public final void trackFirstFrame(long position) {
        synchronized (lock) {
            // The flag limits FIRST_FRAME to a single record per tracker, even if several threads
            // call this.
            if (!firstFrameSent) {
                firstFrameSent = true;
                eventRecorder.trackEvent(AdEventType.FIRST_FRAME, position).flush();
            }
        }
    }

    public final void trackRenderTime(long renderTimeMillis) {
        eventRecorder.trackEvent(AdEventType.RENDER_TIME, renderTimeMillis).flush();
    }

    public final void trackFirstShown() {
        synchronized (lock) {
            // The time is stored even when no start time exists yet, so a call made before flush()
            // uses up the once-only slot and records nothing.
            if (firstShownMillis < 1) {
                final long now = System.currentTimeMillis();
                this.firstShownMillis = now;

                if (startTimeMillis > 0) {
                    final long elapsedMillis = now - startTimeMillis;
                    eventRecorder.trackEvent(AdEventType.FIRST_SHOWN, elapsedMillis).flush();
                }
            }
        }
    }

    public final void trackFirstVisible() {
        synchronized (lock) {
            // Same rule as trackFirstShown: the first call fixes the marker whether or not it can
            // record an elapsed value.
            if (firstVisibleMillis < 1) {
                final long now = System.currentTimeMillis();
                this.firstVisibleMillis = now;

                if (startTimeMillis > 0) {
                    final long elapsedMillis = now - startTimeMillis;
                    eventRecorder.trackEvent(AdEventType.FIRST_VISIBLE, elapsedMillis).flush();
                }
            }
        }
    }

    public final void trackFirstPlayback(long position) {
        synchronized (lock) {
            if (firstPlayMillis < 1) {
                this.firstPlayMillis = position;
                eventRecorder.trackEvent(AdEventType.FIRST_PLAYBACK, position).flush();
            }
        }
    }

    public final void trackPlaybackStart(long position) {
        eventRecorder.trackEvent(AdEventType.PLAYBACK_START, position).flush();
    }

    public final void trackPause() {
        trackElapsed(AdEventType.PAUSE);
    }

    public final void trackWatchDuration(long duration) {
        eventRecorder.trackEvent(AdEventType.WATCH_DURATION, duration).flush();
    }

    public final void trackResume() {
        trackElapsed(AdEventType.RESUME);
    }

    public final void trackCompletion() {
        trackElapsed(AdEventType.COMPLETION);
    }

    public final void trackReward() {
        // The reward is recorded as a count of 1.
        eventRecorder.trackEvent(AdEventType.REWARD, 1L).flush();
    }

    public final void trackDismiss() {
        trackElapsed(AdEventType.DISMISS);
    }

    public final void trackClose() {
        // Close carries no value, unlike dismiss, which records the elapsed time.
        eventRecorder.trackEvent(AdEventType.CLOSE).flush();
    }

    // Reports the time since the start time, once that has been set.
    private void trackElapsed(AdEventType event) {
        // Example: start time 10000 and a call at 13500 records 3500. Calls made before flush()
        // record nothing and are not retried later.
        synchronized (lock) {
            if (startTimeMillis > 0) {
                final long elapsedMillis = System.currentTimeMillis() - startTimeMillis;
                eventRecorder.trackEvent(event, elapsedMillis).flush();
            }
        }
    }
}
