/*
 * Declares no members; AppSettings and its Builder implement it, inheriting az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface SettingsOrBuilder3
        extends az {

}
