// Stand-in for the AppodealX exchange SDK's full-screen ad listener.
package com.meldezo.sdk;

public interface FullScreenAdListener {
    void onFullScreenAdLoaded(FullScreenAdObject ad);

    void onFullScreenAdFailedToLoad(AdError error);

    void onFullScreenAdExpired();

    void onFullScreenAdFailedToShow(AdError error);

    void onFullScreenAdShown();

    void onFullScreenAdClicked();

    void onFullScreenAdClosed(boolean finished);

    void onFullScreenAdCompleted();

    int getPlacementId();
}
