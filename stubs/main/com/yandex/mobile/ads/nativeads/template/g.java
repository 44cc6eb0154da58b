// Stand-in for the Yandex SDK's internal (obfuscated) layout rules of the promo template.
package com.yandex.mobile.ads.nativeads.template;

import com.yandex.mobile.ads.nativeads.ah;
import com.yandex.mobile.ads.nativeads.h;

public class g {
    private final h assets;

    public g(h assets) {
        this.assets = assets;
    }

    /**
     * Whether the ad shows its main image.
     */
    public boolean a() {
        return assets.getImage() != null;
    }

    /**
     * Whether the content keeps its own left padding: only when no button stands at its left.
     */
    public boolean a(NativePromoBannerView.a_2 type) {
        return !b(type);
    }

    /**
     * Whether the button stands at the content's left: a closable banner whose action is an image.
     */
    public boolean b(NativePromoBannerView.a_2 type) {
        ah action = assets.a();
        return NativePromoBannerView.a_2.CLOSABLE.equals(type) && action != null && ah.a_2.IMAGE.equals(action.a());
    }
}
