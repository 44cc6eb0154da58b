// Stand-in for the mediation SDK's MRAID interstitial base: the adapter supplies the request, the base loads, shows and closes.
package com.appodeal.ads.unified.mraid;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;

public abstract class UnifiedMraidInterstitial<NetworkRequestParams> extends UnifiedInterstitial<NetworkRequestParams> {
    private final MraidDisplay display = new MraidDisplay();

    public abstract UnifiedMraidNetworkParams obtainMraidParams(Activity activity, UnifiedAdParams adParams, NetworkRequestParams networkParams, UnifiedAdCallback callback);

    public abstract void requestMraid(Context context, UnifiedAdParams adParams, UnifiedMraidNetworkParams mraidParams, UnifiedAdCallback callback, String url);

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, NetworkRequestParams networkParams, UnifiedInterstitialCallback callback) {
        UnifiedMraidNetworkParams mraidParams = obtainMraidParams(activity, adParams, networkParams, callback);
        if (MraidDisplay.isUrl(mraidParams.adm)) {
            requestMraid(activity, adParams, mraidParams, callback, mraidParams.adm);
        } else {
            loadMraid(activity, adParams, mraidParams, callback);
        }
    }

    protected void loadMraid(Context context, UnifiedAdParams adParams, UnifiedMraidNetworkParams mraidParams, UnifiedAdCallback callback) {
        if (display.render(context, mraidParams, callback) != null) {
            ((UnifiedFullscreenAdCallback) callback).onAdLoaded();
        }
    }

    @Override
    public void show(Activity activity, UnifiedInterstitialCallback callback) {
        display.show(callback, false);
    }

    @Override
    public void onDestroy() {
        display.destroy();
    }
}
