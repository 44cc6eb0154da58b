// Stand-in for the mediation SDK's native ad kinds.
package com.appodeal.ads;

public final class Native {
    public enum NativeAdType {
        Auto, NoVideo, Video
    }

    public enum MediaAssetType {
        ALL, ICON, IMAGE
    }
}
