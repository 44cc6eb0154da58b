// Stand-in for the mediation SDK's VAST video base: the adapter supplies the request, the base parses the markup with the tree's VAST parser (no ad: no fill), keeps it, shows and closes (no player).
package com.appodeal.ads.unified.vast;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.ralrero.iab.vast.tags.Vast;
import com.ralrero.iab.vast.tags.VastParser;

public abstract class UnifiedVastVideo<NetworkRequestParams> extends UnifiedVideo<NetworkRequestParams> {
    private String markup;

    public abstract UnifiedVastNetworkParams obtainVastParams(Activity activity, UnifiedFullscreenAdParams adParams, NetworkRequestParams networkParams, UnifiedFullscreenAdCallback callback);

    public abstract void performVastRequest(Context context, UnifiedFullscreenAdParams adParams, UnifiedVastNetworkParams vastParams, UnifiedFullscreenAdCallback callback, String url);

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, NetworkRequestParams networkParams, UnifiedVideoCallback callback) {
        UnifiedFullscreenAdParams params = (UnifiedFullscreenAdParams) adParams;
        UnifiedVastNetworkParams vastParams = obtainVastParams(activity, params, networkParams, callback);
        String adm = vastParams.adm;
        if (adm != null && (adm.startsWith("http://") || adm.startsWith("https://"))) {
            performVastRequest(activity, params, vastParams, callback, adm);
        } else {
            loadVast(activity, params, vastParams, callback);
        }
    }

    protected void loadVast(Context context, UnifiedFullscreenAdParams adParams, UnifiedVastNetworkParams vastParams, UnifiedFullscreenAdCallback callback) {
        Vast vast = null;
        try {
            vast = VastParser.parseString(vastParams.adm);
        } catch (Exception e) {
            // no VAST markup
        }
        if (vast == null) {
            callback.onAdLoadFailed(LoadingError.IncorrectCreative);
            return;
        }
        if (!vast.hasAds()) {
            callback.onAdLoadFailed(LoadingError.NoFill);
            return;
        }
        markup = vastParams.adm;
        callback.onAdLoaded();
    }

    @Override
    public void show(Activity activity, UnifiedVideoCallback callback) {
        if (markup == null) {
            callback.onAdShowFailed();
            return;
        }
        callback.onAdShown();
        callback.onAdFinished();
        callback.onAdClosed();
    }

    @Override
    public void onDestroy() {
        markup = null;
    }
}
