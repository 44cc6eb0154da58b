/*
 * Empty interface that adds no members to what it inherits from az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface ConfigOrBuilder extends
    az {
}
