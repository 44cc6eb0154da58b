// Stand-in for the mediation SDK's native ad parameters.
package com.appodeal.ads.unified;

import com.appodeal.ads.Native;

public interface UnifiedNativeParams extends UnifiedAdParams {
    int getAdCountToLoad();

    Native.NativeAdType getNativeAdType();

    Native.MediaAssetType getMediaAssetType();
}
