package com.ralrero.iab.mraid.properties;

import java.util.Arrays;

public final class OrientationProperties {

    public boolean allowOrientationChange = true;
    public int forceOrientation = 2;

    // Maps the orientation name to its index; unknown values fall back to 2 ("none").
    public static int parseOrientation(final String orientation) {
        // Index in this array is the stored value: portrait is 0, landscape is 1, none is 2.
        // Reordering changes every parsed result.
        final String[] ARRAY = {"portrait", "landscape", "none"};

        int result = Arrays.asList(ARRAY).indexOf(orientation);
        if (result != -1) {
            return result;
        } else {
            return 2;
        }
    }

}
