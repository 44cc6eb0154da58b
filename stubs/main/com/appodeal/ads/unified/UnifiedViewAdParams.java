// Stand-in for the mediation SDK's parameters of an ad shown in a view.
package com.appodeal.ads.unified;

public interface UnifiedViewAdParams extends UnifiedAdParams {
}
