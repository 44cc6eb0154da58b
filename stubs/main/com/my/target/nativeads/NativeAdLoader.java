// Stand-in for the myTarget SDK's batch native loader: loads up to the asked number of ads of a slot.
package com.my.target.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdLoader {
    public interface OnLoad {
        void onLoad(List<NativeAd> ads);
    }

    private final int slotId;
    private final int count;
    private final Context context;
    private OnLoad onLoad;

    private NativeAdLoader(int slotId, int count, Context context) {
        this.slotId = slotId;
        this.count = count;
        this.context = context;
    }

    public static NativeAdLoader newLoader(int slotId, int count, Context context) {
        return new NativeAdLoader(slotId, count, context);
    }

    public NativeAdLoader setOnLoad(OnLoad onLoad) {
        this.onLoad = onLoad;
        return this;
    }

    public void load() {
        List<NativeAd> ads = new ArrayList<>();
        // Every ad of a positive slot fills, so the list holds all count ads or none, where
        // myTarget may return fewer.
        for (int i = 0; i < count; i++) {
            NativeAd ad = new NativeAd(slotId, context);
            if (ad.fill()) {
                ads.add(ad);
            }
        }
        onLoad.onLoad(ads);
    }
}
