// Stand-in for the Yandex SDK's template text appearance.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class TextAppearance {
    private final int textColor;
    private final float textSize;

    public TextAppearance(int textColor, float textSize) {
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
