// Stand-in for the Yandex SDK's internal (obfuscated) binding of an ad to the promo template view.
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.nativeads.template.NativePromoBannerView;

public interface q {
    void a(NativePromoBannerView view) throws NativeAdException;
}
