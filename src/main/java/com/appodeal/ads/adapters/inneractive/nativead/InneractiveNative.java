/*
 * Loads an Inneractive native ad in one server round trip. load starts InneractiveServerAdTask
 * with the request's serverUrl, restrictedData and minScore. parseNativeAd turns the String result
 * into an InneractiveNativeAd, which is reported through onAdLoaded. A JSONException from parsing
 * becomes IncorrectAdunit, while task failures pass their own LoadingError through. Unlike the
 * MRAID adapters, minScore is read straight from the request, so no state is kept between calls.
 */
package com.appodeal.ads.adapters.inneractive.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.inneractive.InnerActiveNetwork;
import com.appodeal.ads.adapters.inneractive.InneractiveServerAdTask;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.tasks.S2SAdTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InneractiveNative extends UnifiedNative {

    @Override
    public void load(Activity activity, UnifiedAdParams params, Object adRequest, UnifiedAdCallback callback) throws Exception {
        final InnerActiveNetwork.AdRequest request = (InnerActiveNetwork.AdRequest) adRequest;
        final UnifiedNativeCallback nativeCallback = (UnifiedNativeCallback) callback;

        S2SAdTask.Callback s2SCallback = new S2SAdTask.Callback() {
            @Override
            public void onSuccess(Context context, Object result) {
                try {
                    InneractiveNativeAd inneractiveNativeAd = parseNativeAd((String) result);
                    nativeCallback.onAdLoaded(inneractiveNativeAd);
                } catch (JSONException e) {
                    // A response that is malformed or incomplete, for example one without a native
                    // object, is reported as a bad ad unit.
                    nativeCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
                }
            }

            @Override
            public void onFail(LoadingError loadingError) {
                nativeCallback.onAdLoadFailed(loadingError);
            }
        };

        InneractiveServerAdTask.execute(activity, request.serverUrl, request.restrictedData, s2SCallback, request.minScore);
    }

    /**
     * Expects a top-level object holding a native object with assets, link and imptrackers.
     * getJSONObject and getJSONArray throw JSONException when one of these is absent, which aborts
     * the whole parse. Any field whose asset never appears stays null.
     */
    static InneractiveNativeAd parseNativeAd(String response) throws JSONException {
        JSONObject json = new JSONObject(response).getJSONObject("native");

        String title = null;
        String description = null;
        String callToAction = null;
        String iconUrl = null;
        String coverUrl = null;
        Float rating = null;
        String videoUrl = null;
        String clickUrl = null;
        List<String> impressionUrls = null;

        JSONArray assets = json.getJSONArray("assets");
        for (int i = 0; i < assets.length(); i++) {
            JSONObject asset = assets.getJSONObject(i);

            // An asset with no id, a non-numeric id or an id of 0 reads as 0 here and is skipped.
            if (asset.optInt("id", 0) == 0) {
                continue;
            }

            // Each asset id maps to one field of the native ad
            switch (asset.optInt("id")) {
                // Every case overwrites its field, so if two assets share an id, the later one in
                // the array wins.
                case 1:
                    title = asset.optJSONObject("title").optString("text");
                    break;
                case 32:
                    // Only a positive value becomes the rating. A value of 4.5 gives 4.5f, while
                    // 0, a negative value or a missing value leaves rating null.
                    double ratingValue = asset.optJSONObject("data").optDouble("value", 0);
                    if (ratingValue > 0) {
                        rating = (float) ratingValue;
                    }
                    break;
                case 2:
                    videoUrl = asset.optJSONObject("video").optString("vasttag");
                    break;
                case 12:
                    description = asset.optJSONObject("data").optString("value");
                    break;
                case 22:
                    callToAction = asset.optJSONObject("data").optString("value");
                    break;
                case 4:
                    coverUrl = asset.optJSONObject("img").optString("url");
                    break;
                case 6:
                    iconUrl = asset.optJSONObject("img").optString("url");
                    break;
                // Ids outside the handled set are ignored; continue has the same effect as break
                // here because the switch is the last statement in the loop.
                default:
                    continue;
            }
        }

        JSONObject link = json.getJSONObject("link");
        if (link != null) {
            clickUrl = json.getJSONObject("link").getString("url");
            // An empty link URL is stored as null, so the ad gets no click URL rather than an
            // empty one.
            if (TextUtils.isEmpty(clickUrl)) {
                clickUrl = null;
            }
        }

        // Example: imptrackers of ["u1", "", "  ", null] yields ["u1"], because null entries,
        // empty strings and whitespace-only strings are dropped. An empty array yields an empty
        // list.
        if (json.getJSONArray("imptrackers") != null) {
            impressionUrls = new ArrayList<>();
            JSONArray impTrackers = json.getJSONArray("imptrackers");
            for (int j = 0; j < impTrackers.length(); j++) {
                if (!impTrackers.isNull(j)) {
                    String url = impTrackers.optString(j);
                    if (!TextUtils.isEmpty(url) && TextUtils.getTrimmedLength(url) != 0)
                        impressionUrls.add(url);
                }
            }
        }

        return new InneractiveNativeAd(title, description, callToAction, iconUrl, coverUrl, rating, videoUrl, clickUrl, impressionUrls);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Maps the parsed fields onto UnifiedNativeAd; the VAST tag, click URL and impression URLs are
     * set through setters instead of the super constructor.
     */
    static final class InneractiveNativeAd extends UnifiedNativeAd {

        InneractiveNativeAd(String title,
                            String description,
                            String callToAction,
                            String iconUrl,
                            String coverUrl,
                            Float rating,
                            String videoUrl,
                            String clickUrl,
                            List<String> impressionUrls) {
            // The super call takes coverUrl before iconUrl, the reverse of this constructor's
            // order, so keep the two apart when editing.
            super(title, description, callToAction, coverUrl, iconUrl, rating);
            setVastVideoTag(videoUrl);
            setClickUrl(clickUrl);
            setImpressionNotifyUrls(impressionUrls);
        }
    }
}
