// Stand-in for StartApp's banner of a requested size.
package com.startapp.sdk.ads.banner;

import android.app.Activity;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class Banner extends BannerStandard {
    /**
     * Preferences are ignored here, unlike in StartApp.
     */
    public Banner(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity, listener);
    }

    public void loadAd(int width, int height) {
        load(width, height);
    }
}
