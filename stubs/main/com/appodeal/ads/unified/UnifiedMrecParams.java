// Stand-in for the mediation SDK's MREC parameters.
package com.appodeal.ads.unified;

public interface UnifiedMrecParams extends UnifiedViewAdParams {
}
