// Stand-in for the mediation SDK's ad formats.
package com.appodeal.ads;

public enum AdType {
    Interstitial, Video, Rewarded, Banner, Mrec, Native
}
