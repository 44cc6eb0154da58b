// Stand-in for the AppLovin SDK's internal ad-event types.
package com.applovin.impl.sdk.events;

public enum AdEventType {
    SOURCE,
    FETCH_LATENCY,
    FETCH_RESPONSE_SIZE,
    FETCH_DELAY,
    FETCH_START,
    FETCH_END,
    TIMING_START,
    TIMING_END,
    TIMING_DURATION,
    TIMING_WAIT,
    TIMING_COMPLETED,
    ELAPSED,
    TIME_SINCE_CREATED,
    FOREGROUND,
    MULTI_WINDOW,
    FIRST_FRAME,
    RENDER_TIME,
    FIRST_SHOWN,
    FIRST_VISIBLE,
    FIRST_PLAYBACK,
    PLAYBACK_START,
    PAUSE,
    RESUME,
    WATCH_DURATION,
    COMPLETION,
    REWARD,
    DISMISS,
    CLOSE
}
