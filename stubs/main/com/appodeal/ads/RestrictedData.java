// Stand-in for the mediation SDK's consent-filtered user data, handed to adapters by the core.
package com.appodeal.ads;

import android.content.Context;

public class RestrictedData {
    private final String httpAgent;
    private final String ip;
    private final String ifa;
    private final boolean limitAdTracking;

    public RestrictedData(String httpAgent, String ip, String ifa, boolean limitAdTracking) {
        this.httpAgent = httpAgent;
        this.ip = ip;
        this.ifa = ifa;
        this.limitAdTracking = limitAdTracking;
    }

    public String getHttpAgent(Context context) {
        return httpAgent;
    }

    public String getIp() {
        return ip;
    }

    public String getIfa() {
        return ifa;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }
}
