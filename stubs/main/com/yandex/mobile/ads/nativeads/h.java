// Stand-in for the Yandex SDK's internal (obfuscated) asset set: the main image and the action asset.
package com.yandex.mobile.ads.nativeads;

public class h implements NativeAdAssets {
    private final NativeAdImage image;
    private final ah action;

    public h(NativeAdImage image, ah action) {
        this.image = image;
        this.action = action;
    }

    @Override
    public NativeAdImage getImage() {
        return image;
    }

    public ah a() {
        return action;
    }
}
