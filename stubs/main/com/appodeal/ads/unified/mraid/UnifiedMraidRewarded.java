// Stand-in for the mediation SDK's MRAID rewarded base: the adapter supplies the request, the base loads, shows and closes.
package com.appodeal.ads.unified.mraid;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;

public abstract class UnifiedMraidRewarded<NetworkRequestParams> extends UnifiedRewarded<NetworkRequestParams> {
    private final MraidDisplay display = new MraidDisplay();

    public abstract UnifiedMraidNetworkParams obtainMraidParams(Activity activity, UnifiedAdParams adParams, NetworkRequestParams networkParams, UnifiedAdCallback callback);

    public abstract void requestMraid(Context context, UnifiedAdParams adParams, UnifiedMraidNetworkParams mraidParams, UnifiedAdCallback callback, String url);

    @Override
    public void load(Activity activity, UnifiedAdParams adParams, NetworkRequestParams networkParams, UnifiedRewardedCallback callback) {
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
    public void show(Activity activity, UnifiedRewardedCallback callback) {
        display.show(callback, true);
    }

    @Override
    public void onDestroy() {
        display.destroy();
    }
}
