// Stand-in for the mediation SDK's ad parameters, implemented by the core.
package com.appodeal.ads.unified;

public interface UnifiedAdParams {
    String obtainPlacementId();

    String obtainSegmentId();
}
