// Stand-in for the Yandex SDK's internal (obfuscated) styler of the promo template's views.
package com.yandex.mobile.ads.nativeads.template.a;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance;

public class a_2 {
    public void a(TextView view, TextAppearance appearance) {
        view.setTextColor(appearance.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, appearance.getTextSize());
    }

    public void a(View view, BannerAppearance appearance) {
        view.setBackgroundColor(appearance.getBackgroundColor());
    }
}
