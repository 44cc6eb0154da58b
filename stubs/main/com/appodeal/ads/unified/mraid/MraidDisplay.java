// Stand-in for the mediation SDK's MRAID renderer: a web view holding the markup, no MRAID bridge.
package com.appodeal.ads.unified.mraid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;

final class MraidDisplay {
    private WebView view;

    // Markup given as a URL is fetched by the adapter's requestMraid first.
    static boolean isUrl(String adm) {
        return adm != null && (adm.startsWith("http://") || adm.startsWith("https://"));
    }

    WebView render(Context context, UnifiedMraidNetworkParams params, UnifiedAdCallback callback) {
        if (TextUtils.isEmpty(params.adm)) {
            callback.onAdLoadFailed(LoadingError.IncorrectCreative);
            return null;
        }
        destroy();
        view = new WebView(context);
        view.loadDataWithBaseURL(null, params.adm, "text/html", "UTF-8", null);
        return view;
    }

    // The stand-in shows and closes at once; a rewarded or video ad counts as watched to the end.
    void show(UnifiedFullscreenAdCallback callback, boolean finishes) {
        if (view == null) {
            callback.onAdShowFailed();
            return;
        }
        callback.onAdShown();
        if (finishes) {
            callback.onAdFinished();
        }
        callback.onAdClosed();
    }

    void destroy() {
        if (view != null) {
            view.destroy();
            view = null;
        }
    }
}
