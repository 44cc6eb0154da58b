// Stand-in for the AppLovin SDK's internal ad, with the fetch figures that event tracking reads.
package com.applovin.impl.sdk;

public class AppLovinAdBase {
    public enum Source {
        UNKNOWN,
        ZONE,
        AD_TOKEN
    }

    private final Source source;
    private final long createdAtMillis;
    private final long fetchLatencyMillis;
    private final long fetchResponseSize;

    public AppLovinAdBase(Source source, long createdAtMillis, long fetchLatencyMillis, long fetchResponseSize) {
        this.source = source;
        this.createdAtMillis = createdAtMillis;
        this.fetchLatencyMillis = fetchLatencyMillis;
        this.fetchResponseSize = fetchResponseSize;
    }

    public Source getSource() {
        return source;
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    public long getFetchLatencyMillis() {
        return fetchLatencyMillis;
    }

    public long getFetchResponseSize() {
        return fetchResponseSize;
    }
}
