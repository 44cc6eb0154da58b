// Stand-in for the mediation SDK's native ad model that adapters fill and the core renders.
package com.appodeal.ads.unified;

import android.content.Context;
import android.view.View;

import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeMediaView;

import java.util.List;

public abstract class UnifiedNativeAd {
    private final String title;
    private final String description;
    private final String callToAction;
    private final String imageUrl;
    private final String iconUrl;
    private final Float rating;
    private String clickUrl;
    private String vastVideoTag;
    private String videoUrl;
    private String ageRestriction;
    private List<String> impressionNotifyUrls;
    private List<String> clickNotifyUrls;

    public UnifiedNativeAd(String title, String description, String callToAction, String imageUrl, String iconUrl, Float rating) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<String> getImpressionNotifyUrls() {
        return impressionNotifyUrls;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setVastVideoTag(String vastVideoTag) {
        this.vastVideoTag = vastVideoTag;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAgeRestriction(String ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public void setImpressionNotifyUrls(List<String> urls) {
        this.impressionNotifyUrls = urls;
    }

    public void setClickNotifyUrls(List<String> urls) {
        this.clickNotifyUrls = urls;
    }

    public int getAdId() {
        return hashCode();
    }

    public String getAgeRestriction() {
        return ageRestriction;
    }

    public boolean hasVideo() {
        return vastVideoTag != null || videoUrl != null;
    }

    public boolean containsVideo() {
        return hasVideo();
    }

    public View obtainIconView(Context context) {
        return null;
    }

    public View obtainProviderView(Context context) {
        return null;
    }

    // False leaves the media view to the core's own image or video.
    public boolean onConfigureMediaView(NativeMediaView mediaView) {
        return false;
    }

    public void onRegisterForInteraction(NativeAdView adView) {
    }

    public void onUnregisterForInteraction() {
    }

    public void onAdImpression(View view) {
        notify(impressionNotifyUrls);
    }

    public void onAdClick(View view) {
        notify(clickNotifyUrls);
    }

    public void onAdVideoFinish() {
    }

    public void onDestroy() {
    }

    private static void notify(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                UnifiedAdUtils.sendGetRequest(url);
            }
        }
    }
}
