// Stand-in for the AppodealX exchange SDK's banner view: the best-paid of the given ad units wins, no network.
package com.meldezo.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.List;

public class BannerView extends FrameLayout {
    private final FullScreenAdObject bid = new FullScreenAdObject() {
        @Override
        public void show(android.app.Activity activity) {
        }

        @Override
        public void destroy() {
        }
    };
    private int bannerHeight;
    private Runnable destroyRunnable;

    public BannerView(Context context) {
        super(context);
    }

    public void loadAd(String token, List<JSONObject> ads, long segmentId, BannerListener listener) {
        JSONObject best = FullScreenAd.Exchange.best(ads);
        if (best == null) {
            listener.onBannerFailedToLoad(AdError.NoFill);
            return;
        }
        // Only the bid fields are filled; no creative view is added, so the banner stays blank,
        // where a real banner draws the winning ad.
        FullScreenAd.Exchange.fill(bid, best);
        setBannerHeight(best.optInt("height", 50));
        listener.onBannerLoaded(this);
    }

    public void destroy() {
        if (destroyRunnable != null) {
            destroyRunnable.run();
        }
        removeAllViews();
    }

    public void trackImpression(int placementId) {
        FullScreenAd.Exchange.track("impression", placementId);
    }

    public void trackError(int code) {
        FullScreenAd.Exchange.track("error", code);
    }

    public String getDemandSource() {
        return bid.getDemandSource();
    }

    public double getEcpm() {
        return bid.getEcpm();
    }

    public String getAdId() {
        return bid.getAdId();
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setDestroyRunnable(Runnable destroyRunnable) {
        this.destroyRunnable = destroyRunnable;
    }
}
