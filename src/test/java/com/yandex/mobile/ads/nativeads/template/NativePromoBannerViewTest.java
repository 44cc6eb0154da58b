/*
 * Builds the promo banner view in the Robolectric application context, hands it an image ad and
 * then a text ad, and checks which children show and how large the image's layout params come out.
 * measure() lays the view out at an exact width of 1080 pixels with unbounded height, so every
 * size checked follows from that width.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.ah;
import com.yandex.mobile.ads.nativeads.h;
import com.yandex.mobile.ads.nativeads.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class NativePromoBannerViewTest {

    private static ViewGroup.LayoutParams measure(NativePromoBannerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.e().getLayoutParams();
    }

    @Test
    public void imageAdShowsTheImageSizedToTheBanner() {
        NativePromoBannerView view = new NativePromoBannerView(RuntimeEnvironment.getApplication());
        // Before any ad is set, child 0 is hidden; setAd must make it visible.
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        j ad = new j(new h(new NativeAdImage(300, 150), new ah(ah.a_2.IMAGE)));
        view.setAd(ad);
        assertSame(ad, view.getNativeAd());
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertEquals(View.GONE, view.f().getVisibility());
        assertEquals(View.VISIBLE, view.d().getVisibility());

        // 1080 less the 32 dp button and the 12 dp right padding, at the image's 2:1 ratio.
        ViewGroup.LayoutParams image = measure(view);
        assertEquals(1036, image.width);
        assertEquals(518, image.height);

        // Once NON_CLOSABLE hides d(), the width grows by 20 to 1056, and the height stays at half
        // of it, 528.
        view.setPromoBannerType(NativePromoBannerView.a_2.NON_CLOSABLE);
        image = measure(view);
        assertEquals(View.GONE, view.d().getVisibility());
        assertEquals(1056, image.width);
        assertEquals(528, image.height);
    }

    @Test
    public void textAdShowsItsTextsAndNoImage() {
        NativePromoBannerView view = new NativePromoBannerView(RuntimeEnvironment.getApplication());
        view.setAd(new j(new h(null, new ah(ah.a_2.TEXT))));
        assertEquals(View.VISIBLE, view.f().getVisibility());
        assertEquals(View.VISIBLE, view.d().getVisibility());
        ViewGroup.LayoutParams image = measure(view);
        // The text ad carries a null image, so the image's params measure to 0 by 0.
        assertEquals(0, image.width);
        assertEquals(0, image.height);
    }
}
