// Stand-in for the Yandex SDK's template offsets, in dp.
package com.yandex.mobile.ads.nativeads.template;

public class HorizontalOffset {
    private final float left;
    private final float right;

    public HorizontalOffset(float left, float right) {
        this.left = left;
        this.right = right;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }
}
