package com.appodeal.ads.adapters.smaato;

/**
 * Holds the loaded full-screen ad and whether its showing has started.
 */
public abstract class SmaatoFullscreenListener<AdType> {
    private AdType ad;
    private boolean shown;

    protected void setAd(AdType ad) {
        this.ad = ad;
    }

    public AdType getAd() {
        return ad;
    }

    protected boolean isShown() {
        return shown;
    }

    /**
     * Nothing in this class clears the flag, so once set it stays set for the rest of this
     * listener's life.
     */
    public void markShown() {
        shown = true;
    }

    /**
     * Only the ad reference is cleared; the shown flag keeps its value.
     */
    public void destroy() {
        ad = null;
    }
}
