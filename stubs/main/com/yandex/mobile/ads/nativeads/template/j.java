// Stand-in for the Yandex SDK's internal (obfuscated) image loader of the promo template's icon and image.
package com.yandex.mobile.ads.nativeads.template;

import android.widget.ImageView;

import com.yandex.mobile.ads.nativeads.NativeAdImageLoadingListener;

public class j implements NativeAdImageLoadingListener {
    private final ImageView icon;
    private final ImageView image;

    public j(ImageView icon, ImageView image) {
        this.icon = icon;
        this.image = image;
    }

    /**
     * Lays the two image views out again for the images now at hand.
     */
    public void a() {
        icon.requestLayout();
        image.requestLayout();
    }

    @Override
    public void onFinishLoadingImages() {
        a();
    }
}
