// Stand-in for the AppodealX exchange SDK's interstitial.
package com.meldezo.sdk;

public class InterstitialAd extends FullScreenAd {
}
