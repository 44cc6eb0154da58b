// Stand-in for the mediation SDK's full-screen ad parameters.
package com.appodeal.ads.unified;

public interface UnifiedFullscreenAdParams extends UnifiedAdParams {
}
