/*
 * Builds a promo banner layout in code and fills it from a native ad. Every constructor calls h(),
 * which creates a hidden row holding a button, an icon and a column of title/domain line, image,
 * body and status line, then wraps the icon and image in the listener c. setAd attaches c to a new
 * ad, reads its assets and chooses which views show, then reveals the row. onMeasure recomputes
 * margins and the image size from the available width on each pass. The package accessors a() to
 * g() expose the views, and d() picks the call-to-action view.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.e.k;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.ah;
import com.yandex.mobile.ads.nativeads.am;
import com.yandex.mobile.ads.nativeads.q;
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance;

public final class NativePromoBannerView extends NativeAdView<am> {

    /**
     * The type stored in p; onMeasure hides the call-to-action view when it is NON_CLOSABLE and
     * passes it to n.a and n.b.
     */
    public enum a_2 {
        CLOSABLE,
        NON_CLOSABLE
    }

    /**
     * View fields assigned once in h(): f domain, g body, l warning, e title, k_2 status text, j
     * button, d content row, h icon, i image.
     */
    private TextView f;
    private TextView g;
    private TextView l;
    private TextView e;
    private TextView k_2;
    private Button j;
    private LinearLayout d;
    private ImageView h;
    private ImageView i;
    /**
     * a supplies sizes, margins and text styles read in h() and onMeasure; b applies those
     * appearances to views.
     */
    private com.yandex.mobile.ads.nativeads.template.appearance.b_2 a;
    private com.yandex.mobile.ads.nativeads.template.a.a_2 b;
    /**
     * m is the bound ad, o its assets and n the helper built from o; all stay null until setAd
     * binds an ad, and onMeasure skips its custom work while n is null.
     */
    private NativeGenericAd m;
    private com.yandex.mobile.ads.nativeads.h o;
    private a_2 p = a_2.CLOSABLE;
    private j c;
    private g n;

    public NativePromoBannerView(final Context context) {
        super(context);
        h();
    }

    public NativePromoBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        h();
    }

    public NativePromoBannerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        h();
    }

    /**
     * Work is done only when a different ad instance is given, so re-setting the same ad does
     * nothing. nativeAd must be non-null in that case because a listener is added to it. If a call
     * inside throws NativeAdException, the steps before it stay applied and the rest are skipped.
     */
    public final void setAd(NativeGenericAd nativeAd) {
        final NativeGenericAd oldNativeAd = this.m;
        try {
            if (oldNativeAd != nativeAd) {
                if (this.m != null) {
                    // Detaches c from the previous ad before attaching it to the new one, so only
                    // one ad feeds the icon and image.
                    this.m.removeImageLoadingListener(c);
                }
                nativeAd.addImageLoadingListener(c);
                this.m = nativeAd;
                // getAdAssets must return an h, or the cast throws ClassCastException.
                o = (com.yandex.mobile.ads.nativeads.h) nativeAd.getAdAssets();
                n = new g(o);
                ((q) nativeAd).a(this);
                final boolean hasImage = n.a();

                // Visibility is only lowered here: when n.a() is true the five views become GONE,
                // and when it is false each keeps its current state.
                e.setVisibility(hasImage ? GONE : e.getVisibility());
                g.setVisibility(hasImage ? GONE : g.getVisibility());
                h.setVisibility(hasImage ? GONE : h.getVisibility());
                k_2.setVisibility(hasImage ? GONE : k_2.getVisibility());
                l.setVisibility(hasImage ? GONE : l.getVisibility());

                // The action type picks the visible call-to-action: IMAGE shows button j, TEXT
                // shows text view k_2, and a null action or any other type hides both. d() makes
                // the same choice.
                final ah action = o.a();

                j.setVisibility(action != null &&
                        ah.a_2.IMAGE.equals(action.a()) ? VISIBLE : GONE);

                k_2.setVisibility(action != null &&
                        ah.a_2.TEXT.equals(action.a()) ? VISIBLE : GONE);

                // The row was created GONE in h(), so it first appears once an ad is bound.
                d.setVisibility(VISIBLE);

                c.a();
            }
        } catch (final NativeAdException exception) {
            // no op
        }
    }

    /**
     * Only stores the type; the new value is used at the next onMeasure.
     */
    public final void setPromoBannerType(final a_2 promoBannerType) {
        this.p = promoBannerType;
    }

    private void h() {

        // a and b are created first because every later step reads sizes and styles from a and
        // applies them through b.
        a = new com.yandex.mobile.ads.nativeads.template.appearance.b_2.a_2().a();

        b = new com.yandex.mobile.ads.nativeads.template.a.a_2();

        // init content layout
        final LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setBaselineAligned(false);

        // init close / call to action
        final Button buttonView;

        // borderlessButtonStyle exists from API 11, so older devices get a default button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //noinspection AndroidLintInlinedApi
            buttonView = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        } else {
            buttonView = new Button(getContext());
        }

        // The minimum width uses 32 scaled by k.a, the same amount onMeasure subtracts from the
        // image width when n.b(p) is true.
        final int paddingWidth = k.a(getContext(), 32);
        buttonView.setMinimumWidth(paddingWidth);
        buttonView.setMinWidth(paddingWidth);

        final LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 15 top and bottom, matching the 15 that onMeasure gives the content row.
        closeButtonParams.topMargin = k.a(getContext(), 15.0f);
        closeButtonParams.bottomMargin = k.a(getContext(), 15.0f);

        buttonView.setLayoutParams(closeButtonParams);

        final com.yandex.mobile.ads.nativeads.template.a_2 background = new com.yandex.mobile.ads.nativeads.template.a_2(getContext());
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buttonView.setBackground(background);
        } else {
            //noinspection deprecation
            buttonView.setBackgroundDrawable(background);
        }

        this.j = buttonView;

        // init icon
        final ImageView iconView = new ImageView(getContext());
        // Both the width and the height come from the width constraint, so the icon is square.
        final int iconWidth = k.a(getContext(), a.f().getWidthConstraint().getValue());
        final int iconHeight = k.a(getContext(), a.f().getWidthConstraint().getValue());
        final int left = k.a(getContext(), a.b().getImageMargins().getLeft());
        final int right = k.a(getContext(), a.b().getImageMargins().getRight());

        final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                iconWidth, iconHeight);
        iconParams.leftMargin = left;
        iconParams.rightMargin = right;

        iconView.setAdjustViewBounds(true);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setLayoutParams(iconParams);

        this.h = iconView;

        // init content panel
        final LinearLayout innerLayout = new LinearLayout(getContext());
        final LinearLayout.LayoutParams removeMarginParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        innerLayout.setLayoutParams(removeMarginParams);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);

        // init title line layout
        final LinearLayout titleLineLayout = new LinearLayout(getContext());
        titleLineLayout.setGravity(Gravity.END);
        titleLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams titleLineLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLineLayout.setLayoutParams(titleLineLayoutParams);


        // init title
        final TextView titleView = new TextView(getContext());
        // Zero width with weight 1 gives the title whatever the domain view leaves free in the
        // line.
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        titleView.setLayoutParams(titleParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        b.a(titleView, a.g());
        this.e = titleView;

        // init domain
        final TextView domainView = new TextView(getContext());
        domainView.setEllipsize(TextUtils.TruncateAt.END);
        domainView.setMaxLines(1);
        // Text set on the domain view is cut to 10 characters by the filter before ellipsizing
        // applies.
        domainView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        final LinearLayout.LayoutParams domainViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        domainViewParams.gravity = Gravity.FILL_VERTICAL;
        domainViewParams.leftMargin = k.a(getContext(), 4);

        domainView.setLayoutParams(domainViewParams);
        b.a(domainView, a.a());
        this.f = domainView;

        titleLineLayout.addView(titleView);
        titleLineLayout.addView(domainView);

        // init status line layout
        final LinearLayout statusLayout = new LinearLayout(getContext());
        final LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        statusLayoutParams.topMargin = k.a(getContext(), 3);
        statusLayout.setLayoutParams(statusLayoutParams);
        statusLayout.setOrientation(LinearLayout.HORIZONTAL);

        // init text
        final LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The right margin keeps the status text 30 scaled units away from the warning that
        // follows it.
        textViewParams.rightMargin = k.a(getContext(), 30);
        k_2 = a(a.e());
        statusLayout.addView(k_2, textViewParams);

        // init warning
        l = a(a.d());
        final LinearLayout.LayoutParams warningViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        statusLayout.addView(l, warningViewParams);

        // init image
        final ImageView imageView = new ImageView(getContext());

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(imageParams);
        this.i = imageView;

        // init body
        final TextView bodyView = new TextView(getContext());
        // The body gets FrameLayout params although its parent is a LinearLayout; addView converts
        // them via generateLayoutParams.
        final FrameLayout.LayoutParams bodyViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        bodyView.setLayoutParams(bodyViewParams);
        b.a(bodyView, a.c());
        this.g = bodyView;

        // The order of addition sets the vertical order: title line, image, body, status line.
        innerLayout.addView(titleLineLayout);
        innerLayout.addView(imageView);
        innerLayout.addView(bodyView);
        innerLayout.addView(statusLayout);

        // Left to right: button, icon, then the text column.
        contentLayout.addView(buttonView);
        contentLayout.addView(iconView);
        contentLayout.addView(innerLayout);
        contentLayout.setVisibility(GONE);
        this.d = contentLayout;

        addView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // c is built only after the icon and image views exist, because it is given both of them.
        c = new j(iconView, imageView);
        // Applies the banner-level appearance to this view itself.
        b.a(this, a.b());
    }

    /**
     * Creates a single-line, end-ellipsized TextView styled with the text appearance of the given
     * ButtonAppearance; used for the status text and warning.
     */
    private TextView a(final ButtonAppearance buttonAppearance) {
        final TextView textView = new TextView(getContext());
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        b.a(textView, buttonAppearance.getTextAppearance());
        return textView;
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Until an ad is bound the layout is measured as h() left it.
        if (n != null) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);

            final TextView callToActionView = d();
            // Like setAd, this only lowers visibility: NON_CLOSABLE hides the view chosen by d(),
            // and other types keep its state.
            callToActionView.setVisibility(a_2.NON_CLOSABLE.equals(p) ?
                    GONE : callToActionView.getVisibility());

            // Left padding applies only when n.a(p) is true; right padding always applies.
            final int left = n.a(p) ?
                    k.a(getContext(), a.b().getContentPadding().getLeft()) : 0;
            final int right = k.a(getContext(), a.b().getContentPadding().getRight());
            final int top = k.a(getContext(), 15);
            final int bottom = k.a(getContext(), 15);

            final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            contentParams.leftMargin = left;
            contentParams.rightMargin = right;
            contentParams.topMargin = top;
            contentParams.bottomMargin = bottom;

            // The margins are set before super.onMeasure so the row is measured with them in this
            // same pass.
            d.setLayoutParams(contentParams);
            d.invalidate();

            // Defaults to 0x0, so the image collapses when n.a() is false.
            LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(0, 0);

            if (n.a()) {
                final NativeAdImage image = o.getImage();

                final int displayWidth = image.getWidth();
                final int displayHeight = image.getHeight();
                final HorizontalOffset buttonOffset = a.b()
                        .getContentPadding();

                final int rightOffset = k.a(getContext(), buttonOffset.getRight());
                final int leftOffset = k.a(getContext(), buttonOffset.getLeft());
                // The image fills the width left after the offsets. Example: width 1080, left and
                // right offsets 48, n.b(p) false gives 984; a 600x300 image then gets height
                // round(984 / 600 * 300) = 492.
                int contentWidth = width -
                        (n.b(p) ? k.a(getContext(), 32) : leftOffset) -
                        rightOffset;
                int contentHeight;

                // A zero image width would divide by zero, so the image's own 0 width and its raw
                // height are used instead.
                if (displayWidth == 0) {
                    contentHeight = displayHeight;
                    contentWidth = displayWidth;
                } else {
                    contentHeight = Math.round((contentWidth / (float) displayWidth) * displayHeight);
                }

                imageViewLayoutParams = new LinearLayout.LayoutParams(
                        contentWidth, contentHeight);
            }

            i.setLayoutParams(imageViewLayoutParams);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * a() to g() return the views made in h(): domain, body, warning, call-to-action, image, title
     * and icon.
     */
    final TextView a() {
        return f;
    }

    final TextView b() {
        return g;
    }

    final TextView c() {
        return l;
    }

    /**
     * Returns k_2 only for a TEXT action. It returns button j otherwise, including before any
     * assets are bound.
     */
    final TextView d() {
        TextView resultView = j;

        if (o != null) {
            final ah action = o.a();
            if (action != null && ah.a_2.TEXT.equals(action.a())) {
                resultView = k_2;
            }
        }

        return resultView;
    }

    final ImageView e() {
        return i;
    }

    final TextView f() {
        return e;
    }

    final ImageView g() {
        return h;
    }

}
