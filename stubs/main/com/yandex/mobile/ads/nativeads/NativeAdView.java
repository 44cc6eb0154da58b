// Stand-in for the Yandex Mobile Ads SDK's native ad view, which holds the ad bound to it.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView<T extends am> extends FrameLayout {
    private T nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getNativeAd() {
        return nativeAd;
    }

    void bind(T nativeAd) {
        this.nativeAd = nativeAd;
    }
}
