// Stand-in for the AppLovin SDK's internal version checks.
package com.applovin.impl.sdk.utils;

import android.os.Build;

public final class VersionUtils {
    public static boolean isNougatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
