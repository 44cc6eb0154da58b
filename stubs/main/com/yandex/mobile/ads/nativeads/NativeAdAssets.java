// Stand-in for the Yandex SDK's native ad assets.
package com.yandex.mobile.ads.nativeads;

public interface NativeAdAssets {
    NativeAdImage getImage();
}
