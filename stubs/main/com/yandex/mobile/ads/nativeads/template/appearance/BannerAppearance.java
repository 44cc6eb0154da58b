// Stand-in for the Yandex SDK's template banner appearance.
package com.yandex.mobile.ads.nativeads.template.appearance;

import com.yandex.mobile.ads.nativeads.template.HorizontalOffset;

public class BannerAppearance {
    private final int backgroundColor;
    private final HorizontalOffset contentPadding;
    private final HorizontalOffset imageMargins;

    public BannerAppearance(int backgroundColor, HorizontalOffset contentPadding, HorizontalOffset imageMargins) {
        this.backgroundColor = backgroundColor;
        this.contentPadding = contentPadding;
        this.imageMargins = imageMargins;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public HorizontalOffset getContentPadding() {
        return contentPadding;
    }

    public HorizontalOffset getImageMargins() {
        return imageMargins;
    }
}
