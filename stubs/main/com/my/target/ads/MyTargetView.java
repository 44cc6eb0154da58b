// Stand-in for the myTarget SDK's banner view: a slot fills, slot 0 has no ad; no network.
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;

public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    private final CustomParams customParams = new CustomParams();
    private MyTargetViewListener listener;
    private int slotId;

    public MyTargetView(Context context) {
        super(context);
    }

    public void init(int slotId, int adSize, boolean refresh) {
        // The size and refresh arguments are ignored here, while myTarget sizes the banner and
        // refreshes it by them.
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (slotId <= 0) {
            listener.onNoAd("No ad", this);
        } else {
            listener.onLoad(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
