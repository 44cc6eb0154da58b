// Stand-in for the IronSource SDK's demand-only API (obfuscated names): any instance id fills, an empty one has no ads (509); no network.
package com.ironsource.mediationsdk;

import android.text.TextUtils;

import com.ironsource.mediationsdk.d.b_2;
import com.ironsource.mediationsdk.g.g;
import com.ironsource.mediationsdk.g.h;

import java.util.HashSet;
import java.util.Set;

public final class IronSource {
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewardedVideos = new HashSet<>();
    private static g interstitialListener;
    private static h rewardedVideoListener;

    // setISDemandOnlyInterstitialListener
    public static void a(g listener) {
        interstitialListener = listener;
    }

    // setISDemandOnlyRewardedVideoListener
    public static void a(h listener) {
        rewardedVideoListener = listener;
    }

    // isISDemandOnlyInterstitialReady
    public static boolean h(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    // loadISDemandOnlyInterstitial
    public static void f(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            interstitialListener.a(instanceId, noAds());
        } else {
            readyInterstitials.add(instanceId);
            interstitialListener.a(instanceId);
        }
    }

    // showISDemandOnlyInterstitial
    public static void g(String instanceId) {
        // Shows without checking readiness, firing opened then closed; IronSource reports a show
        // failure for an instance that is not loaded.
        readyInterstitials.remove(instanceId);
        interstitialListener.b(instanceId);
        interstitialListener.c(instanceId);
    }

    // isISDemandOnlyRewardedVideoAvailable
    public static boolean e(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    // loadISDemandOnlyRewardedVideo
    public static void c(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            rewardedVideoListener.a(instanceId, noAds());
        } else {
            readyRewardedVideos.add(instanceId);
            rewardedVideoListener.c(instanceId);
        }
    }

    // showISDemandOnlyRewardedVideo
    public static void d(String instanceId) {
        // The same unchecked show, firing opened, rewarded and closed in turn.
        readyRewardedVideos.remove(instanceId);
        rewardedVideoListener.a(instanceId);
        rewardedVideoListener.d(instanceId);
        rewardedVideoListener.b(instanceId);
    }

    private static b_2 noAds() {
        return new b_2(509, "No ads to show");
    }
}
