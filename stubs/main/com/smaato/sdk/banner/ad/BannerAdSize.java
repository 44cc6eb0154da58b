// Stand-in for the Smaato SDK's banner sizes.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50(320, 50),
    LEADERBOARD_728x90(728, 90),
    MEDIUM_RECTANGLE_300x250(300, 250);

    public final AdDimension adDimension;

    BannerAdSize(int width, int height) {
        adDimension = new AdDimension(width, height);
    }

    public static final class AdDimension {
        private final int width;
        private final int height;

        AdDimension(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
