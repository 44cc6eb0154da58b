// Stand-in for the myTarget SDK's native ad assets.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public final class NativePromoBanner {
    private final String title;
    private final ImageData icon;
    private final ImageData image;

    public NativePromoBanner(String title, ImageData icon, ImageData image) {
        this.title = title;
        this.icon = icon;
        this.image = image;
    }

    public ImageData getIcon() {
        return icon;
    }

    public ImageData getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    /**
     * These getters give fixed empty values whatever was loaded, unlike myTarget, which returns
     * the served ad's assets.
     */
    public String getDescription() {
        return null;
    }

    public String getCtaText() {
        return null;
    }

    public float getRating() {
        return 0;
    }

    public String getAgeRestrictions() {
        return null;
    }

    public boolean hasVideo() {
        return false;
    }
}
