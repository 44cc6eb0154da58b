// Stand-in for the AppLovin SDK's internal ad-event recorder: a flushed batch's events are kept in order.
package com.applovin.impl.sdk.events;

import com.applovin.impl.sdk.AppLovinAdBase;

import java.util.ArrayList;
import java.util.List;

public class EventRecorder {
    public static final class Event {
        public final AppLovinAdBase ad;
        public final AdEventType type;
        public final long value;

        Event(AppLovinAdBase ad, AdEventType type, long value) {
            this.ad = ad;
            this.type = type;
            this.value = value;
        }
    }

    private final List<Event> events = new ArrayList<>();

    public AdEventBatch record(AppLovinAdBase ad) {
        return new AdEventBatch(ad);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public final class AdEventBatch {
        private final AppLovinAdBase ad;
        private final List<Event> pending = new ArrayList<>();

        AdEventBatch(AppLovinAdBase ad) {
            this.ad = ad;
        }

        public synchronized AdEventBatch trackEvent(AdEventType type, long value) {
            pending.add(new Event(ad, type, value));
            return this;
        }

        /**
         * An event without a value counts one occurrence.
         */
        public AdEventBatch trackEvent(AdEventType type) {
            return trackEvent(type, 1L);
        }

        public void flush() {
            synchronized (this) {
                synchronized (EventRecorder.this) {
                    events.addAll(pending);
                }
                pending.clear();
            }
        }
    }
}
