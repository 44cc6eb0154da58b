/*
 * Declares no members of its own and only extends the az interface.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface AltSettingsOrBuilder extends
        az {

}
