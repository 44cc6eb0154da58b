/*
 * Listens to the consent form built by ConsentUpdateListener. It shows the form once it has
 * loaded; on close or error it stores a consent status on the shared launcher and then starts ad
 * loading.
 */
package com.vellelia.game7.android;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

final class ConsentFormCallbacks
extends ConsentFormListener {
    final ConsentUpdateListener updateListener;

    @Override
    public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        AndroidLauncher7.logTrace();
        // Only PERSONALIZED maps to 1; non-personalized and unknown answers map to 0.
        this.updateListener.launcher.consentStatus = consentStatus == ConsentStatus.PERSONALIZED ? 1 : 0;
        AndroidLauncher7.loadAds();
    }

    ConsentFormCallbacks(ConsentUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public final void onConsentFormError(String error) {
        AndroidLauncher7.logTrace();
        // A form error falls back to 1, the same value as personalized consent.
        this.updateListener.launcher.consentStatus = 1;
        AndroidLauncher7.loadAds();
    }

    @Override
    public final void onConsentFormLoaded() {
        AndroidLauncher7.logTrace();
        this.updateListener.consentForm.show();
    }

    @Override
    public final void onConsentFormOpened() {
        AndroidLauncher7.logTrace();
    }
}
