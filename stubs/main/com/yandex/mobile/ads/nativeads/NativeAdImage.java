// Stand-in for the Yandex SDK's native ad image, in pixels.
package com.yandex.mobile.ads.nativeads;

public class NativeAdImage {
    private final int width;
    private final int height;

    public NativeAdImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
