package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.unified.UnifiedFullscreenAd;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.appodeal.ads.unified.UnifiedVideoParams;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mediation core's side of a test: the ad parameters it hands to an adapter (every format),
 * and a wait for an adapter's answer that arrives on the main thread.
 */
public class HostParams implements UnifiedBannerParams, UnifiedMrecParams, UnifiedNativeParams,
        UnifiedInterstitialParams, UnifiedRewardedParams, UnifiedVideoParams {
    /**
     * These defaults describe a 320x50 banner request for one ad. Tests change the fields before a
     * load to ask for other sizes.
     */
    public String placementId = "7";
    public String segmentId = "3";
    public boolean leaderBoard;
    public int maxWidth = 320;
    public int maxHeight = 50;
    public int adCount = 1;
    public Native.NativeAdType nativeAdType = Native.NativeAdType.Auto;

    @Override
    public String obtainPlacementId() {
        return placementId;
    }

    @Override
    public String obtainSegmentId() {
        return segmentId;
    }

    @Override
    public boolean needLeaderBoard(Context context) {
        return leaderBoard;
    }

    @Override
    public int getMaxWidth(Context context) {
        return maxWidth;
    }

    @Override
    public int getMaxHeight(Context context) {
        return maxHeight;
    }

    @Override
    public int getAdCountToLoad() {
        return adCount;
    }

    @Override
    public Native.NativeAdType getNativeAdType() {
        return nativeAdType;
    }

    @Override
    public Native.MediaAssetType getMediaAssetType() {
        return Native.MediaAssetType.ALL;
    }

    /** Runs the main looper until the callback has at least count events (at most 5 s). */
    public static void await(UnifiedAdCallback callback, int count) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s cap. On timeout it returns quietly, and the caller's
        // assert on the event list reports the failure.
        for (int i = 0; i < 500 && callback.events.size() < count; i++) {
            // Runs the callbacks posted to the main looper; without this, answers posted there
            // never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The core's run of a full-screen ad: load, show once loaded, destroy; gives the events. */
    public <C extends UnifiedFullscreenAdCallback, N> List<String> loadAndShow(Activity activity,
            UnifiedFullscreenAd<UnifiedAdParams, C, N> ad, N networkParams, C callback) throws Exception {
        ad.load(activity, this, networkParams, callback);
        await(callback, 1);
        // Shows only after a successful load, so a failed load gives just "failed" and no
        // "showFailed", unlike Drive.loadAndShow.
        if (callback.events.contains("loaded")) {
            ad.show(activity, callback);
        }
        ad.onDestroy();
        // This is the callback's own list, not a copy.
        return callback.events;
    }
}
