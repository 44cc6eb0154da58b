// Stand-in for the Yandex SDK's template size constraint, in dp.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class SizeConstraint {
    private final float value;

    public SizeConstraint(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
