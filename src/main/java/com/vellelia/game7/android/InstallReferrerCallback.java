/*
 * Listens to the Play Install Referrer connection. The setup callback branches on the library's
 * response codes: OK (0), service unavailable (1) and feature not supported (2). The disconnect
 * callback does the same read of the debug level and the clock.
 */
package com.vellelia.game7.android;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.vellelia.game7.android.AndroidLauncher7;

final class InstallReferrerCallback implements InstallReferrerStateListener {
    // Each branch only touches the debug level and the clock; nothing else is done with the result.
    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // Codes other than 0, 1 and 2, such as developer or permission errors, match no branch.
        if (responseCode != 0) {
            if (responseCode != 1) {
                if (responseCode == 2) {
                    int level = AndroidLauncher7.debugLevel;
                    System.currentTimeMillis();
                }
            } else {
                int level = AndroidLauncher7.debugLevel;
                System.currentTimeMillis();
            }
        } else {
            int level = AndroidLauncher7.debugLevel;
            System.currentTimeMillis();
        }
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public final void onInstallReferrerServiceDisconnected() {
        // No reconnect is started here.
        int level = AndroidLauncher7.debugLevel;
        System.currentTimeMillis();
    }
}
