/*
 * Declares no members of its own; it only extends az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface ExtraOrBuilder
        extends az {

}
