/*
 * Shared type implemented by AdEvent and its Builder; declares nothing beyond az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface AdEventOrBuilder extends az {
}
