/*
 * Loads myTarget native ads and wraps each one as a UnifiedNativeAd for the mediation layer. load
 * chooses between a batch loader and a single NativeAd according to the requested count. Both
 * paths give each ad the listener from createListener, and both turn a loaded banner's icon,
 * image, texts and rating into a MyTargetNativeAd that is handed to onAdLoaded. MyTargetNativeAd
 * then ties the SDK ad to the framework's view: it registers and unregisters the view, fills the
 * media view with the SDK's video view when video is wanted and present, and detaches the listener
 * on destroy.
 */
package com.appodeal.ads.adapters.mytarget.nativead;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.adapters.mytarget.MyTargetNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.NativeAdLoader;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.ContentStreamAdView;
import com.my.target.nativeads.views.MediaAdView;

import java.util.List;

public final class NativeAdapter extends UnifiedNative {

    @Override
    public final void load(
            Activity activity,
            UnifiedAdParams unifiedAdParams,
            Object adObject,
            UnifiedAdCallback adCallback) throws Exception {
        UnifiedNativeParams params = (UnifiedNativeParams) unifiedAdParams;
        MyTargetNetwork.MyTargetNetworkConfig networkConfig = (MyTargetNetwork.MyTargetNetworkConfig) adObject;
        UnifiedNativeCallback callback = (UnifiedNativeCallback) adCallback;

        // When more than one ad is requested, the batch loader is used, so a count of 3 asks for
        // three ads in one request. A count of 1, or 0 or less, takes the single-ad path below.
        if (params.getAdCountToLoad() > 1) {
            NativeAdLoader.newLoader(networkConfig.slotId, params.getAdCountToLoad(), activity)
                    .setOnLoad(new NativeAdLoader.OnLoad() {
                        @Override
                        public void onLoad(List<NativeAd> list) {
                            try {
                                // Each ad of the batch gets the same listener as a single load, so
                                // later clicks and events are handled alike. An empty list is
                                // reported as a failed load.
                                if (list.isEmpty()) {
                                    callback.onAdLoadFailed(null);
                                    return;
                                }
                                // Ads without a banner are skipped. In a batch of 3 where one ad
                                // has no banner, onAdLoaded runs twice.
                                for (NativeAd ad : list) {
                                    ad.setListener(createListener(params, callback));
                                    if (ad.getBanner() != null) {
                                        NativePromoBanner nativePromoBanner = ad.getBanner();
                                        String iconUrl;
                                        String imageUrl;
                                        String title;
                                        String description;
                                        String cta;
                                        Float rating;
                                        if (nativePromoBanner != null) {
                                            if (nativePromoBanner.getIcon() != null)
                                                iconUrl = nativePromoBanner.getIcon().getUrl();
                                            else
                                                iconUrl = null;
                                            if (nativePromoBanner.getImage() != null)
                                                imageUrl = nativePromoBanner.getImage().getUrl();
                                            else
                                                imageUrl = null;
                                            title = nativePromoBanner.getTitle();
                                            description = nativePromoBanner.getDescription();
                                            cta = nativePromoBanner.getCtaText();
                                            // A rating of 0 is treated as absent, so 4.5 becomes
                                            // 4.5f but 0 becomes null.
                                            if (nativePromoBanner.getRating() != 0)
                                                rating = nativePromoBanner.getRating();
                                            else
                                                rating = null;
                                        } else {
                                            iconUrl = null;
                                            imageUrl = null;
                                            title = null;
                                            description = null;
                                            cta = null;
                                            rating = null;
                                        }
                                        callback.onAdLoaded(new MyTargetNativeAd(params, ad, title, description, cta, imageUrl, iconUrl, rating));
                                    }
                                }
                            } catch (Exception exception) {
                                // Any exception while reading the batch is reported once as an
                                // internal error. onAdLoaded calls made before the exception are
                                // not undone here.
                                callback.onAdLoadFailed(LoadingError.InternalError);
                            }
                        }
                    }).load();
        } else {
            // A single ad gets the config's custom parameters before load. The listener's onLoad
            // builds the wrapper once the SDK answers.
            NativeAd nativeAd = new NativeAd(networkConfig.slotId, activity);
            networkConfig.fillCustomParams(nativeAd.getCustomParams());
            nativeAd.setListener(createListener(params, callback));
            nativeAd.load();
        }
    }

    /**
     * Builds the listener used by both load paths. Its onLoad reads the banner into a
     * MyTargetNativeAd: a missing icon or image gives a null URL, and a missing banner gives
     * all-null fields. onNoAd logs the reason and fails the load, clicks are reported with the
     * ad's hashCode, and show and video events are ignored.
     */
    final NativeAd.NativeAdListener createListener(final UnifiedNativeParams params, final UnifiedNativeCallback callback) {
        return new NativeAd.NativeAdListener() {
            @Override
            public void onLoad(NativePromoBanner loadedBanner, NativeAd ad) {
                try {
                    // The banner is read from the ad itself, not from the callback argument
                    NativePromoBanner nativePromoBanner = ad.getBanner();
                    String iconUrl;
                    String imageUrl;
                    String title;
                    String description;
                    String cta;
                    Float rating;
                    if (nativePromoBanner != null) {
                        if (nativePromoBanner.getIcon() != null)
                            iconUrl = nativePromoBanner.getIcon().getUrl();
                        else
                            iconUrl = null;
                        if (nativePromoBanner.getImage() != null)
                            imageUrl = nativePromoBanner.getImage().getUrl();
                        else
                            imageUrl = null;
                        title = nativePromoBanner.getTitle();
                        description = nativePromoBanner.getDescription();
                        cta = nativePromoBanner.getCtaText();
                        if (nativePromoBanner.getRating() != 0)
                            rating = nativePromoBanner.getRating();
                        else
                            rating = null;
                    } else {
                        iconUrl = null;
                        imageUrl = null;
                        title = null;
                        description = null;
                        cta = null;
                        rating = null;
                    }
                    callback.onAdLoaded(new MyTargetNativeAd(params, ad, title, description, cta, imageUrl, iconUrl, rating));
                } catch (Exception exception) {
                    // An exception while reading the banner becomes an internal load error instead
                    // of propagating out of the SDK's listener.
                    callback.onAdLoadFailed(LoadingError.InternalError);
                }
            }

            @Override
            public void onNoAd(String reason, NativeAd ad) {
                callback.printError(reason, null);
                callback.onAdLoadFailed(null);
            }

            @Override
            public void onShow(NativeAd nativeAd) {
            }

            @Override
            public void onClick(NativeAd ad) {
                // The id passed here is the ad's hashCode, the same value MyTargetNativeAd.getAdId
                // returns, so a click can be matched to the wrapper built for this ad.
                callback.onAdClicked(ad.hashCode(), null);
            }

            @Override
            public void onVideoComplete(NativeAd nativeAd) {
            }

            @Override
            public void onVideoPause(NativeAd nativeAd) {
            }

            @Override
            public void onVideoPlay(NativeAd nativeAd) {
            }
        };
    }

    /**
     * Nothing is held at adapter level; each loaded ad is released through
     * MyTargetNativeAd.onDestroy.
     */
    @Override
    public final void onDestroy() {
    }

    /**
     * Wraps one loaded NativeAd. Text, image, icon and rating go to the base class, while
     * interaction, media and destruction are delegated to the SDK ad. The params decide whether
     * video may be shown.
     */
    static final class MyTargetNativeAd extends UnifiedNativeAd {

        private final UnifiedNativeParams params;
        private final NativeAd nativeAd;

        MyTargetNativeAd(
                UnifiedNativeParams params,
                NativeAd nativeAd,
                String title,
                String description,
                String callToAction,
                String imageUrl,
                String iconUrl,
                Float rating
        ) {
            super(title, description, callToAction, imageUrl, iconUrl, rating);

            this.params = params;
            this.nativeAd = nativeAd;
            // The age restriction is read again from the SDK ad and is set only when the ad has a
            // banner.
            if (nativeAd.getBanner() != null) {
                setAgeRestriction(nativeAd.getBanner().getAgeRestrictions());
            }
        }

        @Override
        public void onRegisterForInteraction(NativeAdView nativeAdView) {
            // The base class registers first, then the SDK ad is given the same view.
            super.onRegisterForInteraction(nativeAdView);
            nativeAd.registerView(nativeAdView);
        }

        @Override
        public void onUnregisterForInteraction() {
            super.onUnregisterForInteraction();
            nativeAd.unregisterView();
        }

        @Override
        public boolean onConfigureMediaView(NativeMediaView mediaView) {
            // The base media view is used when the request is NoVideo or the banner has no video;
            // otherwise the SDK's video view is moved in.
            if (params.getNativeAdType() == Native.NativeAdType.NoVideo || !hasVideo()) {
                return super.onConfigureMediaView(mediaView);
            } else {
                // Clears earlier children so that configuring the view again does not stack video
                // views.
                mediaView.removeAllViews();
                ContentStreamAdView contentStreamAdView = NativeViewsFactory.getContentStreamView(nativeAd, mediaView.getContext());
                MediaAdView mediaAdView = contentStreamAdView.getMediaAdView();
                // The MediaAdView must leave its content-stream parent first, because an Android
                // view that already has a parent cannot be added to another.
                contentStreamAdView.removeView(mediaAdView);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // -1 is the value of RelativeLayout.TRUE, so the video view is centred and fills
                // the media view.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                mediaView.addView(mediaAdView, layoutParams);
            }
            // Reached only on the video path; the other branch returns the base result.
            return true;
        }

        @Override
        public boolean hasVideo() {
            // A missing banner counts as no video.
            return nativeAd.getBanner() != null && nativeAd.getBanner().hasVideo();
        }

        @Override
        public boolean containsVideo() {
            return hasVideo();
        }

        @Override
        public void onDestroy() {
            // Clearing the listener stops later SDK events from reaching the callback of a
            // destroyed ad.
            if (nativeAd != null) {
                nativeAd.setListener(null);
            }
            super.onDestroy();
        }

        @Override
        public int getAdId() {
            // Matches the id sent with clicks in createListener.
            return nativeAd.hashCode();
        }
    }

}
