/*
 * Loads a Unity Ads banner for the unified banner layer and reports its first impression or a
 * failure to UnityadsNetwork. load keeps the application context, picks a size and starts a
 * BannerView load whose events go to UnityadsBannerListener. onImpression and onError need the
 * stored context and check the impressionReported flag, so they report nothing before load has
 * run. onDestroy destroys the view.
 */
package com.appodeal.ads.adapters.unityads.banner;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.unityads.UnityadsAdapterCallbacks;
import com.appodeal.ads.adapters.unityads.UnityadsNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public final class UnityadsBannerAdapter extends UnifiedBanner implements UnityadsAdapterCallbacks {

    private BannerView bannerView;
    private Context context;

    /**
     * Set on the first impression that is reported. Once true, later impressions and errors send
     * nothing more to UnityadsNetwork.
     */
    private boolean impressionReported = false;

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adRequest, UnifiedAdCallback callback) throws Exception {
        final UnifiedBannerParams bannerParams = (UnifiedBannerParams) params;
        UnityadsNetwork.UnityadsParams unityadsParams = (UnityadsNetwork.UnityadsParams) adRequest;
        final UnifiedBannerCallback bannerCallback = (UnifiedBannerCallback) callback;

        // The application context is kept instead of the activity, for use in the later network
        // reports.
        context = activity.getApplicationContext();

        UnityBannerSize size;
        // The size is 728x90 when the params ask for a leaderboard on this activity, and 320x50
        // otherwise.
        if (bannerParams.needLeaderBoard(activity)) {
            size = new UnityBannerSize(728, 90);
        } else {
            size = new UnityBannerSize(320, 50);
        }
        bannerView = new BannerView(activity, unityadsParams.placementId, size);
        bannerView.setListener(new UnityadsBannerListener(bannerCallback));
        bannerView.load();
    }

    @Override
    public void onImpression() {
        super.onImpression();
        if (!impressionReported && context != null) {
            impressionReported = true;
            UnityadsNetwork.onBannerShown(context);
        }
    }

    @Override
    public void onError(LoadingError loadingError) {
        super.onError(loadingError);
        if (!impressionReported && context != null) {
            UnityadsNetwork.onBannerFailed(context, 1);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public String getPlacementId() {
        return "";
    }
}
