// Stand-in for GMA's reward item; the adapter reads none of it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
