/*
 * Declares no members of its own; everything it has comes from az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface OptionsOrBuilder extends az {
}
