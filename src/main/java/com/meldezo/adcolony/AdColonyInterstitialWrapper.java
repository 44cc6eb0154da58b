/*
 * Wraps one AdColony interstitial and installs a single fixed listener on it that forwards each
 * event to a replaceable delegate. The delegate can be set or cleared later without touching the
 * interstitial, and events that arrive while it is null are dropped. Opening or expiring also asks
 * AdColonyAdapter to discard this wrapper, after the delegate has been notified.
 */
package com.meldezo.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

final class AdColonyInterstitialWrapper {

    private AdColonyInterstitial interstitial;
    /**
     * Set through setListener and may be null; each forwarding method checks it when the event
     * arrives, not when the wrapper was built.
     */
    private AdColonyInterstitialListener listener;

    AdColonyInterstitialWrapper(AdColonyInterstitial interstitial) {
        this.interstitial = interstitial;
        // The listener is installed in the constructor, so a wrapper built with a null
        // interstitial throws NullPointerException here.
        this.interstitial.setListener(new AdColonyInterstitialListener() {
            @Override
            public final void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                if (listener != null) {
                    listener.onRequestFilled(adColonyInterstitial);
                }
            }

            @Override
            public final void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                if (listener != null) {
                    listener.onRequestNotFilled(zone);
                }
            }

            @Override
            public final void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);

                if (listener != null) {
                    listener.onClicked(ad);
                }
            }

            @Override
            public final void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                if (listener != null) {
                    listener.onClosed(ad);
                }
            }

            @Override
            public final void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);

                if (listener != null) {
                    listener.onExpiring(ad);
                }

                // Discarding comes after forwarding, so the delegate sees the expiry before the
                // adapter is asked to drop this wrapper.
                AdColonyAdapter.discardInterstitial(AdColonyInterstitialWrapper.this);
            }

            @Override
            public final void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);

                if (listener != null) {
                    listener.onOpened(ad);
                }

                // Opening also triggers the discard, again only after the delegate has been told.
                AdColonyAdapter.discardInterstitial(AdColonyInterstitialWrapper.this);
            }

            @Override
            public final void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);

                if (listener != null) {
                    listener.onLeftApplication(ad);
                }
            }
        });
    }

    final AdColonyInterstitial getInterstitial() {
        return interstitial;
    }

    final String getZoneId() {
        // Reads the zone from the wrapped interstitial on each call rather than keeping a copy.
        return interstitial.getZoneID();
    }

    final boolean isExpired() {
        return interstitial.isExpired();
    }

    final void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }
}
