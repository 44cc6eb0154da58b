// Stand-in for the AppodealX exchange SDK's banner listener.
package com.meldezo.sdk;

public interface BannerListener {
    void onBannerLoaded(BannerView bannerView);

    void onBannerFailedToLoad(AdError error);

    void onBannerExpired();

    void onBannerClicked();
}
