package com.vellelia.game7;

/**
 * The grass and bushes that follow the player (flags 1048576): they wrap within a square of
 * wrapSize around the point half a wrap ahead of the camera.
 */
public final class Vegetation {
    /** Twice the default grass range (GameSettings.fovDegrees, 100), the extent they spawn in. */
    public static float wrapSize = 200.0F;
}
