// Stand-in for the AppLovin SDK's internal timing keys.
package com.applovin.impl.sdk.events;

public enum Stats {
    FETCH_START,
    FETCH_END
}
