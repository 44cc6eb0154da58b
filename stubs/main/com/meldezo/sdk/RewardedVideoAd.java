// Stand-in for the AppodealX exchange SDK's rewarded video.
package com.meldezo.sdk;

public class RewardedVideoAd extends FullScreenAd {
}
