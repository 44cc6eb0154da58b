/*
 * Holds mutable resize settings: size, offset, a close-position index and whether the ad may
 * extend offscreen.
 */
package com.ralrero.iab.mraid.properties;

public final class ResizeProperties {

    public int width = 0;
    public int height = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int customClosePosition = 2;
    public boolean allowOffscreen = true;

}
