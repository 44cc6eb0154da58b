// Stand-in for the mediation SDK's video parameters.
package com.appodeal.ads.unified;

public interface UnifiedVideoParams extends UnifiedFullscreenAdParams {
}
