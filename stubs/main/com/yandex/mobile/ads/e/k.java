// Stand-in for the Yandex SDK's internal (obfuscated) dp-to-pixel conversion.
package com.yandex.mobile.ads.e;

import android.content.Context;

public final class k {
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
