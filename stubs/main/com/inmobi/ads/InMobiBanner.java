// Stand-in for InMobi's banner view: a load fills it with one plain creative view, with no network.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private boolean autoRefresh = true;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setEnableAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        InMobiAdRequestStatus status = InMobiAdRequestStatus.check(getContext(), placementId);
        if (status != null) {
            listener.onAdLoadFailed(this, status);
            return;
        }
        removeAllViews();
        // The banner gets one blank child view with no creative, unlike InMobi, which draws the
        // served ad in the banner.
        addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.onAdLoadSucceeded(this);
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
