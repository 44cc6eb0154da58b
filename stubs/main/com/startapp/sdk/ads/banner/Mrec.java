// Stand-in for StartApp's 300x250 banner.
package com.startapp.sdk.ads.banner;

import android.app.Activity;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class Mrec extends BannerStandard {
    /**
     * Preferences are ignored here, unlike in StartApp.
     */
    public Mrec(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity, listener);
    }

    public void loadAd() {
        load(300, 250);
    }
}
