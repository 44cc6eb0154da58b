// Stand-in for the mediation SDK's MRAID banner base: the adapter supplies the request, the base loads and renders.
package com.appodeal.ads.unified.mraid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBanner;

public abstract class UnifiedMraidBanner<NetworkRequestParams> extends UnifiedBanner<NetworkRequestParams> {
    private final MraidDisplay display = new MraidDisplay();

    public abstract UnifiedMraidNetworkParams obtainMraidParams(Activity activity, UnifiedAdParams adParams, NetworkRequestParams networkParams, UnifiedAdCallback callback);

    public abstract void requestMraid(Context context, UnifiedAdParams adParams, UnifiedMraidNetworkParams mraidParams, UnifiedAdCallback callback, String url);

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, NetworkRequestParams networkParams, UnifiedAdCallback callback) {
        UnifiedMraidNetworkParams mraidParams = obtainMraidParams(activity, adParams, networkParams, callback);
        if (MraidDisplay.isUrl(mraidParams.adm)) {
            requestMraid(activity, adParams, mraidParams, callback, mraidParams.adm);
        } else {
            loadMraid(activity, adParams, mraidParams, callback);
        }
    }

    protected void loadMraid(Context context, UnifiedAdParams adParams, UnifiedMraidNetworkParams mraidParams, UnifiedAdCallback callback) {
        WebView view = display.render(context, mraidParams, callback);
        if (view != null) {
            ((UnifiedBannerCallback) callback).onAdLoaded(view, mraidParams.width, mraidParams.height);
        }
    }

    @Override
    public void onDestroy() {
        display.destroy();
    }
}
