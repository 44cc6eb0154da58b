/*
 * Empty interface implemented by both Settings and its Builder, adding nothing to az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface SettingsOrBuilder extends
    az {
}
