/*
 * Sends the Play Store's install-referrer broadcast to the app under Robolectric, then checks that
 * its referrer extra is kept in the default shared preferences under the key referrer.google.
 */
package com.vellelia.game7.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    @Test
    public void theStoreReferrerBroadcastIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=google&utm_campaign=spring"));
        // Robolectric delivers the broadcast on the main looper, so the looper must idle before
        // the preference is read, or the key would still be missing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=google&utm_campaign=spring", PreferenceManager.getDefaultSharedPreferences(app).getString("referrer.google", null));
    }
}
