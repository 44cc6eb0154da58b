// Stand-in for the Yandex SDK's internal (obfuscated) button background of the promo template.
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.yandex.mobile.ads.e.k;

public class a_2 extends GradientDrawable {
    public a_2(Context context) {
        setColor(0xFFE0E0E0);
        setCornerRadius(k.a(context, 4));
    }
}
