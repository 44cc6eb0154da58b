// Stand-in for the mediation core's callback of an ad shown in a view.
package com.appodeal.ads.unified;

import android.view.View;

public abstract class UnifiedViewAdCallback extends UnifiedAdCallback {
    public volatile View view;
}
