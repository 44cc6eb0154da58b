/*
 * Shared type of AdSettings and its Builder, declaring nothing beyond az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface AdSettingsOrBuilder extends az {
}
