// Stand-in for the Yandex SDK's internal (obfuscated) promo template appearance, with its builder of defaults.
package com.yandex.mobile.ads.nativeads.template.appearance;

import com.yandex.mobile.ads.nativeads.template.HorizontalOffset;

public class b_2 {
    private final TextAppearance domain;
    private final BannerAppearance banner;
    private final TextAppearance body;
    private final ButtonAppearance warning;
    private final ButtonAppearance action;
    private final ImageAppearance icon;
    private final TextAppearance title;

    b_2(a_2 builder) {
        domain = builder.domain;
        banner = builder.banner;
        body = builder.body;
        warning = builder.warning;
        action = builder.action;
        icon = builder.icon;
        title = builder.title;
    }

    public TextAppearance a() {
        return domain;
    }

    public BannerAppearance b() {
        return banner;
    }

    public TextAppearance c() {
        return body;
    }

    public ButtonAppearance d() {
        return warning;
    }

    public ButtonAppearance e() {
        return action;
    }

    public ImageAppearance f() {
        return icon;
    }

    public TextAppearance g() {
        return title;
    }

    public static class a_2 {
        TextAppearance domain = new TextAppearance(0xFF8C8C8C, 12);
        BannerAppearance banner = new BannerAppearance(0xFFFFFFFF, new HorizontalOffset(12, 12), new HorizontalOffset(0, 12));
        TextAppearance body = new TextAppearance(0xFF000000, 12);
        ButtonAppearance warning = new ButtonAppearance(new TextAppearance(0xFF8C8C8C, 10));
        ButtonAppearance action = new ButtonAppearance(new TextAppearance(0xFF0066CC, 14));
        ImageAppearance icon = new ImageAppearance(new SizeConstraint(48));
        TextAppearance title = new TextAppearance(0xFF000000, 14);

        public b_2 a() {
            return new b_2(this);
        }
    }
}
