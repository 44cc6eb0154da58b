/*
 * Declares no members of its own; CounterSettings and its builder both implement it.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface CounterSettingsOrBuilder extends
        az {

}
