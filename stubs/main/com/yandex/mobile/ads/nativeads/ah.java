// Stand-in for the Yandex SDK's internal (obfuscated) action asset, shown as an image button or as text.
package com.yandex.mobile.ads.nativeads;

public class ah {
    public enum a_2 {
        IMAGE,
        TEXT
    }

    private final a_2 type;

    public ah(a_2 type) {
        this.type = type;
    }

    public a_2 a() {
        return type;
    }
}
