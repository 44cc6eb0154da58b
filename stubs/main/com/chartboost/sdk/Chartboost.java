// Stand-in for the Chartboost SDK's static API: caches and shows per location, reporting to the delegate, with no network.
package com.chartboost.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static Context context;
    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    /**
     * The app id and signature are ignored here, while Chartboost uses them to start its session.
     */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        Chartboost.context = context.getApplicationContext();
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(String location) {
        CBError.CBImpressionError error = cacheError();
        if (error == null) {
            interstitials.add(location);
        }
        if (delegate == null) {
            return;
        }
        if (error == null) {
            delegate.didCacheInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, error);
        }
    }

    public static void showInterstitial(String location) {
        // No ad is shown here: display and close are reported at once, while Chartboost reports
        // close only after the user dismisses the ad.
        if (interstitials.remove(location) && delegate != null) {
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        CBError.CBImpressionError error = cacheError();
        if (error == null) {
            rewardedVideos.add(location);
        }
        if (delegate == null) {
            return;
        }
        if (error == null) {
            delegate.didCacheRewardedVideo(location);
        } else {
            delegate.didFailToLoadRewardedVideo(location, error);
        }
    }

    public static void showRewardedVideo(String location) {
        if (rewardedVideos.remove(location) && delegate != null) {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
        }
    }

    private static CBError.CBImpressionError cacheError() {
        if (context == null) {
            return CBError.CBImpressionError.SESSION_NOT_STARTED;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : CBError.CBImpressionError.INTERNET_UNAVAILABLE;
    }
}
