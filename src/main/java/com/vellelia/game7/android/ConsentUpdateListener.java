/*
 * Handles the result of a consent-information request and sets the launcher's consentStatus before
 * ads load. If the request location is outside the EEA, or a stored answer already exists, the
 * status is set at once and loadAds runs. Otherwise it builds and loads a form offering
 * personalized and non-personalized ads, and ConsentFormCallbacks finishes the flow.
 */
package com.vellelia.game7.android;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

final class ConsentUpdateListener
implements ConsentInfoUpdateListener {
    /**
     * Kept so ConsentFormCallbacks can show the form once it has loaded; it stays null until a
     * form is needed.
     */
    ConsentForm consentForm;
    final AndroidLauncher7 launcher;

    @Override
    public final void onConsentInfoUpdated(ConsentStatus consentStatus) {
        this.launcher.isNeedConsent = ConsentInformation.getInstance(this.launcher).isRequestLocationInEeaOrUnknown();
        new StringBuilder("onConsentInfoUpdated m_isNeedConsent = ").append(this.launcher.isNeedConsent).append(" consentStatus=").append(consentStatus);
        AndroidLauncher7.logTrace();
        if (!this.launcher.isNeedConsent) {
            // When no consent is needed, the status is set the same as personalized consent (1).
            this.launcher.consentStatus = 1;
            AndroidLauncher7.loadAds();
            return;
        }
        if (consentStatus != ConsentStatus.UNKNOWN) {
            this.launcher.consentStatus = consentStatus == ConsentStatus.PERSONALIZED ? 1 : 0;
            new StringBuilder("onConsentInfoUpdated m_consentStatus = ").append(this.launcher.consentStatus);
            AndroidLauncher7.logTrace();
            AndroidLauncher7.loadAds();
            return;
        }
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://www.gamedev.example/privacy.php");
        }
        catch (MalformedURLException exception) {
            // A bad URL only prints the stack trace, and the form builder then receives null.
            exception.printStackTrace();
        }
        AndroidLauncher7.logTrace();
        // The form callbacks in ConsentFormCallbacks set the status once the user answers.
        this.consentForm = new ConsentForm.Builder(this.launcher, privacyUrl).withListener(new ConsentFormCallbacks(this)).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        this.consentForm.load();
        AndroidLauncher7.logTrace();
    }

    ConsentUpdateListener(AndroidLauncher7 androidLauncher7) {
        this.launcher = androidLauncher7;
    }

    @Override
    public final void onFailedToUpdateConsentInfo(String error) {
        AndroidLauncher7.logTrace();
        // A failure to fetch consent info also falls back to 1, and ads are loaded anyway.
        this.launcher.consentStatus = 1;
        AndroidLauncher7.loadAds();
    }
}
