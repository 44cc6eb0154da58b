// Stand-in for the Yandex SDK's template image appearance.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class ImageAppearance {
    private final SizeConstraint widthConstraint;

    public ImageAppearance(SizeConstraint widthConstraint) {
        this.widthConstraint = widthConstraint;
    }

    public SizeConstraint getWidthConstraint() {
        return widthConstraint;
    }
}
