// Stand-in for the myTarget SDK's native ad: a slot fills with a plain banner, slot 0 has no ad; no network.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.banners.NativePromoBanner;

public class NativeAd {
    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onShow(NativeAd ad);

        void onClick(NativeAd ad);

        void onVideoComplete(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoPlay(NativeAd ad);
    }

    private final int slotId;
    private final CustomParams customParams = new CustomParams();
    private NativeAdListener listener;
    private NativePromoBanner banner;
    private View view;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (fill()) {
            listener.onLoad(banner, this);
        } else {
            listener.onNoAd("No ad", this);
        }
    }

    boolean fill() {
        if (slotId <= 0) {
            return false;
        }
        // The banner carries only a title, with no icon or image, where myTarget fills the assets
        // from the served ad.
        banner = new NativePromoBanner("myTarget " + slotId, null, null);
        return true;
    }

    public NativePromoBanner getBanner() {
        return banner;
    }

    // A registered view counts as shown, and a click on it reaches the listener.
    public void registerView(View view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(NativeAd.this);
                }
            }
        });
        // onShow fires as soon as the view is registered, while myTarget reports a show once the
        // view is seen on screen.
        if (listener != null) {
            listener.onShow(this);
        }
    }

    public void unregisterView() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }
}
