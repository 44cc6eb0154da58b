// Stand-in for the Yandex SDK's image loading listener.
package com.yandex.mobile.ads.nativeads;

public interface NativeAdImageLoadingListener {
    void onFinishLoadingImages();
}
