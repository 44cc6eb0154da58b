/*
 * Maps myTarget banner view events onto the MREC callback: a load passes the view on for display,
 * a missing ad logs the reason and reports failure, and clicks are forwarded.
 */
package com.appodeal.ads.adapters.mytarget.mrec;

import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.my.target.ads.MyTargetView;

final class MrecListener implements MyTargetView.MyTargetViewListener {

    private final UnifiedMrecCallback callback;

    MrecListener(UnifiedMrecCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoad(MyTargetView view) {
        callback.onAdLoaded(view);
    }

    @Override
    public void onNoAd(String reason, MyTargetView view) {
        callback.printError(reason, null);
        callback.onAdLoadFailed(null);
    }

    /**
     * Show events are not passed on.
     */
    @Override
    public void onShow(MyTargetView view) {
    }

    @Override
    public void onClick(MyTargetView view) {
        callback.onAdClicked();
    }

}
