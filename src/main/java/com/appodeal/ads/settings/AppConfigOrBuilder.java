/*
 * Shared type for AppConfig and its builder, adding no members to az.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.az;

public interface AppConfigOrBuilder extends
                   az {

}
