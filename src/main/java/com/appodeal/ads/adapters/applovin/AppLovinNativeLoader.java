/*
 * Runs one server-to-server request through S2SAdTask in two steps. The first step parses the HTTP
 * body into a JSONObject, and the second turns its "native_ads" entries into AppLovinNativeAdData
 * objects. Both steps and the callback are handed to the base task. The User-Agent header is set
 * from restricted data when the connection is prepared.
 */
package com.appodeal.ads.adapters.applovin;

import android.content.Context;

import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.adapters.applovin.nativead.AppLovinNativeAd.AppLovinNativeAdData;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.appodeal.ads.unified.tasks.AdParamsProcessorCallback;
import com.appodeal.ads.unified.tasks.AdParamsResolver;
import com.appodeal.ads.unified.tasks.AdParamsResolverCallback;
import com.appodeal.ads.unified.tasks.AdResponseProcessor;
import com.appodeal.ads.unified.tasks.S2SAdTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches AppLovin native ads from the server URL and reads at most the requested number of them
 * from the "native_ads" array.
 */
public final class AppLovinNativeLoader extends S2SAdTask<JSONObject, List<AppLovinNativeAdData>> {

    public AppLovinNativeLoader(Context context,
                                String url,
                                RestrictedData restrictedData,
                                final UnifiedNativeParams params,
                                Callback callback) {
        super(context, url, restrictedData, new AdResponseProcessor<JSONObject>() {
            @Override
            public void processResponse(URLConnection connection, String response, AdParamsProcessorCallback<JSONObject> processorCallback) throws Exception {
                // If the body is not valid JSON, this constructor throws a JSONException, which
                // leaves processResponse through its throws clause.
                processorCallback.onProcessSuccess(new JSONObject(response));
            }
        }, new AdParamsResolver<JSONObject, List<AppLovinNativeAdData>>() {
            @Override
            public void processResponse(JSONObject response, AdParamsResolverCallback<List<AppLovinNativeAdData>> resolverCallback) {
                List<AppLovinNativeAdData> ads = new ArrayList<>();
                // If "native_ads" is missing or is not an array, this gives null; the loop then
                // ends at once and an empty list is resolved.
                JSONArray nativeAds = response.optJSONArray("native_ads");
                // The loop stops at whichever comes first, the end of the array or the requested
                // count. For example, 5 ads with getAdCountToLoad() of 3 yield the first 3, and 2
                // ads with a count of 3 yield 2. A count of 0 or less yields none.
                for (int i = 0; nativeAds != null && i < nativeAds.length() && ads.size() < params.getAdCountToLoad(); i++) {
                    JSONObject ad = nativeAds.optJSONObject(i);
                    // A missing string field takes optString's empty default, and a missing
                    // star_rating becomes 0 before it is narrowed to float.
                    ads.add(new AppLovinNativeAdData(
                            ad.optString("title"),
                            ad.optString("description"),
                            ad.optString("cta"),
                            ad.optString("image_url"),
                            ad.optString("icon_url"),
                            (float) ad.optDouble("star_rating", 0),
                            ad.optString("click_url"),
                            ad.optString("video_url"),
                            ad.optString("impression_tracking_url"),
                            ad.optString("click_tracking_url"),
                            ad.optString("video_end_tracking_url"),
                            ad.optString("extra_click_tracking_url")));
                }
                // Resolves as a success even when the list is empty.
                resolverCallback.onResolveSuccess(ads);
            }
        }, callback);
    }

    @Override
    protected void prepareUrlConnection(Context context, HttpURLConnection connection) throws Exception {
        // The base setup runs first, so the header set below is applied after it and replaces any
        // User-Agent the base setup put there.
        super.prepareUrlConnection(context, connection);
        // Without restricted data, the connection keeps whatever headers the base setup gave it.
        if (restrictedData != null) {
            connection.setRequestProperty("User-Agent", restrictedData.getHttpAgent(context));
        }
    }
}
