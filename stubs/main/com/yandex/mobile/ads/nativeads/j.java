// Stand-in for the Yandex SDK's internal (obfuscated) generic native ad: holds its assets and image listeners.
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.nativeads.template.NativePromoBannerView;

import java.util.ArrayList;
import java.util.List;

public class j implements am, q, NativeGenericAd {
    private final h assets;
    private final List<NativeAdImageLoadingListener> imageListeners = new ArrayList<>();
    private NativePromoBannerView view;

    public j(h assets) {
        this.assets = assets;
    }

    @Override
    public NativeAdAssets getAdAssets() {
        return assets;
    }

    @Override
    public void addImageLoadingListener(NativeAdImageLoadingListener listener) {
        imageListeners.add(listener);
    }

    @Override
    public void removeImageLoadingListener(NativeAdImageLoadingListener listener) {
        imageListeners.remove(listener);
    }

    /**
     * An ad shows in one view at a time.
     */
    @Override
    public void a(NativePromoBannerView view) throws NativeAdException {
        if (this.view != null && this.view != view && this.view.getNativeAd() == this) {
            throw new NativeAdException("Ad is already bound to another view");
        }
        this.view = view;
        ((NativeAdView<am>) view).bind(this);
        for (NativeAdImageLoadingListener listener : new ArrayList<>(imageListeners)) {
            listener.onFinishLoadingImages();
        }
    }
}
