// Stand-in for InMobi's native ad: loads plain assets named after the placement, with no network.
package com.inmobi.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class InMobiNative {
    private final Context context;
    private final long placementId;
    private final NativeAdEventListener listener;
    private JSONObject content;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are ignored in this stub, unlike InMobi, which sends them with the ad request.
     */
    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        InMobiAdRequestStatus status = InMobiAdRequestStatus.check(context, placementId);
        if (status != null) {
            listener.onAdLoadFailed(this, status);
            return;
        }
        try {
            content = new JSONObject()
                    .put("title", "InMobi " + placementId)
                    .put("description", "Native ad for placement " + placementId)
                    .put("cta", "Open")
                    .put("icon", new JSONObject().put("url", "https://inmobi.invalid/" + placementId + "/icon.png"))
                    .put("screenshots", new JSONObject().put("url", "https://inmobi.invalid/" + placementId + "/image.png"))
                    .put("landingURL", "https://inmobi.invalid/" + placementId)
                    .put("isVideo", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onAdLoadSucceeded(this);
    }

    public void destroy() {
        content = null;
    }

    public String getAdTitle() {
        return content.optString("title");
    }

    public String getAdDescription() {
        return content.optString("description");
    }

    public String getAdCtaText() {
        return content.optString("cta");
    }

    public String getAdIconUrl() {
        return content.optJSONObject("icon").optString("url");
    }

    public String getAdLandingPageUrl() {
        return content.optString("landingURL");
    }

    public float getAdRating() {
        // Always 0 here, since the loaded content holds no rating; InMobi gives the ad's own
        // rating.
        return (float) content.optDouble("rating", 0);
    }

    public JSONObject getCustomAdContent() {
        return content;
    }

    public void reportAdClickAndOpenLandingPage() {
        listener.onAdClicked(this);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAdLandingPageUrl()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        View view = new View(context);
        // Gives a blank view at 16:9 of the width (320 gives 180) instead of InMobi's media view
        // of the ad.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
        return view;
    }
}
