// Stand-in for the mediation SDK's click tracking listener (a type only).
package com.appodeal.ads.unified;

public interface UnifiedAdCallbackClickTrackListener {
}
