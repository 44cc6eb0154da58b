package com.appodeal.ads.adapters.mytarget.banner;

import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.my.target.ads.MyTargetView;

/**
 * Relays myTarget banner view events to the unified banner callback, reporting the height fixed at
 * construction when a load succeeds.
 */
final class MyTargetBannerListener implements MyTargetView.MyTargetViewListener {
    private UnifiedBannerCallback callback;
    private int height;

    MyTargetBannerListener(UnifiedBannerCallback callback, int height) {
        this.callback = callback;
        this.height = height;
    }

    @Override
    public void onLoad(MyTargetView myTargetView) {
        // The width is always passed as -1, and the height is the value MyTargetBanner chose.
        callback.onAdLoaded(myTargetView, -1, height);
    }

    @Override
    public void onNoAd(String reason, MyTargetView myTargetView) {
        // The no-fill reason is only printed. The failure itself is reported with a null error.
        callback.printError(reason, null);
        callback.onAdLoadFailed(null);
    }

    @Override
    public void onShow(MyTargetView myTargetView) {
    }

    @Override
    public void onClick(MyTargetView myTargetView) {
        callback.onAdClicked();
    }
}
