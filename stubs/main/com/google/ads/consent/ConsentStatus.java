// Stand-in for Google's EU Consent SDK: the user's ad-personalization choice.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
