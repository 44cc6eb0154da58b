/*
 * Common type implemented by both Settings2 and its Builder; it declares nothing itself.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface SettingsOrBuilder2 extends az {

}
