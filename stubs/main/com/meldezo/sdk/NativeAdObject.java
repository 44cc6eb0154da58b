// Stand-in for the AppodealX exchange SDK's loaded native ad, read from the winning ad unit's assets.
package com.meldezo.sdk;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.json.JSONObject;

public class NativeAdObject {
    private final JSONObject unit;
    private final NativeListener listener;

    NativeAdObject(JSONObject unit, NativeListener listener) {
        this.unit = unit;
        this.listener = listener;
    }

    public String getDemandSource() {
        return unit.optString("network");
    }

    public double getEcpm() {
        return unit.optDouble("ecpm", 0);
    }

    public String getAdId() {
        return unit.optString("id");
    }

    public String getTitle() {
        return unit.optString("title");
    }

    public String getDescription() {
        return unit.optString("description");
    }

    public String getCta() {
        return unit.optString("cta");
    }

    public String getImage() {
        return unit.optString("image");
    }

    public String getIcon() {
        return unit.optString("icon");
    }

    public double getRating() {
        return unit.optDouble("rating", 0);
    }

    public String getUrl() {
        return unit.optString("url");
    }

    public String getVideoTag() {
        return unit.optString("vast", null);
    }

    public String getAgeRestrictions() {
        return unit.optString("age_restrictions", null);
    }

    public boolean hasVideo() {
        return getVideoTag() != null;
    }

    public boolean containsVideo() {
        return hasVideo();
    }

    public void onImpression(int placementId) {
        FullScreenAd.Exchange.track("impression", placementId);
    }

    public void onAdClick() {
        listener.onNativeClicked();
    }

    /**
     * The asset views are null and the view registrations do nothing in this stub, where a real
     * native ad gives its views and tracks them.
     */
    public View getIconView(Context context) {
        return null;
    }

    public View getMediaView(Context context) {
        return null;
    }

    public View getProviderView(Context context) {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterViewForInteraction() {
    }

    public void destroy() {
    }
}
