/*
 * Loads AppLovin native ads from a URL in the server JSON through AppLovinNativeLoader, with this
 * class acting as the loader's callback. load stores the unified callback that onSuccess and
 * onFail later use, so load must run first. Each returned ad is an AppLovinNativeAdData that
 * carries its click, impression, click-notify and video URLs. When its video ends, it sends a GET
 * to its video-finish URL.
 */
package com.appodeal.ads.adapters.applovin.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.applovin.ApplovinNetwork;
import com.appodeal.ads.adapters.applovin.AppLovinNativeLoader;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedAdUtils;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.List;

public final class AppLovinNativeAd extends UnifiedNative implements S2SAdTask.Callback {

    /**
     * Set in load and read by onSuccess and onFail; it is null until load has run.
     */
    UnifiedNativeCallback callback;

    @Override
    public void load(Activity activity,
                     UnifiedAdParams adParams,
                     Object serverParams,
                     UnifiedAdCallback callback) throws Exception {
        UnifiedNativeParams unifiedNativeParams = (UnifiedNativeParams) adParams;
        ApplovinNetwork.ServerParams params = (ApplovinNetwork.ServerParams) serverParams;
        this.callback = (UnifiedNativeCallback) callback;

        String url = params.json.getString("url");

        new AppLovinNativeLoader(activity, url, params.restrictedData, unifiedNativeParams, this)
                .start();
    }

    /**
     * Nothing is held here beyond the callback, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onSuccess(Context context, Object data) {
        // This is an unchecked cast: the loader is expected to deliver a list of
        // AppLovinNativeAdData.
        List<AppLovinNativeAdData> ads = (List<AppLovinNativeAdData>) data;
        try {
            // A null or empty list counts as no fill rather than as an error.
            if (ads == null || ads.isEmpty()) {
                callback.onAdLoadFailed(LoadingError.NoFill);
            } else {
                // Each ad is reported through its own onAdLoaded call, so two ads give two calls.
                for (AppLovinNativeAdData ad : ads) {
                    callback.onAdLoaded(ad);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while reporting becomes an internal error, and it is then
            // logged.
            callback.onAdLoadFailed(LoadingError.InternalError);
            Log.log(e);
        }
    }

    @Override
    public void onFail(LoadingError error) {
        callback.onAdLoadFailed(error);
    }

    public static final class AppLovinNativeAdData extends UnifiedNativeAd {

        private final String videoFinishUrl;

        public AppLovinNativeAdData(String title,
                                    String description,
                                    String callToAction,
                                    String imageUrl,
                                    String iconUrl,
                                    float rating,
                                    String clickUrl,
                                    String videoUrl,
                                    String impressionUrl,
                                    String clickNotifyUrl,
                                    String videoFinishUrl,
                                    String extraClickNotifyUrl) {
            super(title, description, callToAction, imageUrl, iconUrl, rating);
            setClickUrl(clickUrl);
            // The impression list always holds exactly one URL, and it is added even if that URL
            // is empty.
            setImpressionNotifyUrls(new ArrayList<String>(1) {{
                add(impressionUrl);
            }});
            // The main click-notify URL is always added, and the extra one only when it is
            // non-empty, so a null or empty extra gives a one-element list.
            setClickNotifyUrls(new ArrayList<String>(2) {{
                add(clickNotifyUrl);
                if (!TextUtils.isEmpty(extraClickNotifyUrl)) {
                    add(extraClickNotifyUrl);
                }
            }});
            setVideoUrl(videoUrl);
            this.videoFinishUrl = videoFinishUrl;
        }

        @Override
        public void onAdVideoFinish() {
            super.onAdVideoFinish();
            // Notify the tracking url once the video has played to the end
            if (!TextUtils.isEmpty(videoFinishUrl)) {
                UnifiedAdUtils.sendGetRequest(videoFinishUrl);
            }
        }
    }
}
