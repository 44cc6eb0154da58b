// Stand-in for the mediation SDK's banner parameters.
package com.appodeal.ads.unified;

import android.content.Context;

public interface UnifiedBannerParams extends UnifiedViewAdParams {
    boolean needLeaderBoard(Context context);

    int getMaxWidth(Context context);

    int getMaxHeight(Context context);
}
