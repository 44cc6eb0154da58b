// Stand-in for the mediation SDK's VAST request: the VAST markup, or the URL that serves it.
package com.appodeal.ads.unified.vast;

import com.appodeal.ads.RestrictedData;

public class UnifiedVastNetworkParams {
    final String adm;
    public final RestrictedData restrictedData;

    protected UnifiedVastNetworkParams(String adm, RestrictedData restrictedData) {
        this.adm = adm;
        this.restrictedData = restrictedData;
    }

    // The same request with the fetched markup.
    public UnifiedVastNetworkParams(UnifiedVastNetworkParams params, String adm) {
        this(adm, params.restrictedData);
    }
}
