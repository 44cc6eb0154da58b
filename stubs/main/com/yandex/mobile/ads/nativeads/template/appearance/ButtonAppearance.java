// Stand-in for the Yandex SDK's template button appearance.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class ButtonAppearance {
    private final TextAppearance textAppearance;

    public ButtonAppearance(TextAppearance textAppearance) {
        this.textAppearance = textAppearance;
    }

    public TextAppearance getTextAppearance() {
        return textAppearance;
    }
}
