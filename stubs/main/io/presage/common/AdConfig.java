// Stand-in for the Ogury (Presage) SDK's ad unit configuration.
package io.presage.common;

public class AdConfig {

    public AdConfig(String adUnitId) {
    }
}
