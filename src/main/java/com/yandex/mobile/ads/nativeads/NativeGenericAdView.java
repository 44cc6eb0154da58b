/*
 * Native ad view whose typed setters for title, image, icon, rating and the other asset views all
 * accept a view and do nothing with it, so none of those views is stored or bound here.
 * getNativeAd delegates to a(), which casts the ad held by NativeAdView to j.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressWarnings("WeakerAccess")
public final class NativeGenericAdView extends NativeAdView {

    @Override
    public final am getNativeAd() {
        return a();
    }

    public NativeGenericAdView(final Context context) {
        super(context);
    }

    public NativeGenericAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeGenericAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every setter in this run has an empty body: passing a view, or null, has no effect.
     */
    public final void setTitleView(final TextView titleView) { /* NOP */ }

    public final void setImageView(final ImageView imageView) { /* NOP */ }

    public final void setIconView(final ImageView iconView) { /* NOP */ }

    public final void setCallToActionView(final Button callToActionView) { /* NOP */ }

    public final void setSponsoredView(final TextView sponsoredView) { /* NOP */ }

    public final void setAgeView(final TextView ageView) { /* NOP */ }

    public final void setBodyView(final TextView bodyView) { /* NOP */ }

    public final void setDomainView(final TextView domainView) { /* NOP */ }

    public final void setWarningView(final TextView warningView) { /* NOP */ }

    public final void setFaviconView(final ImageView faviconView) { /* NOP */ }

    public final <T extends View & Rating> void setRatingView(final T ratingView) { /* NOP */ }

    public final void setPriceView(final TextView priceView) { /* NOP */ }

    public final void setCloseButtonView(final Button closeButtonView) { /* NOP */ }

    public final void setReviewCountView(final TextView reviewCountView) { /* NOP */ }

    /**
     * The cast throws ClassCastException if the superclass holds an ad that is not a j;
     * getNativeAd can return the result as am only because j is assignable to am.
     */
    public final j a() {
        return (j) super.getNativeAd();
    }

}
