/*
 * Checks that parseOrientation maps "portrait" to 0 and "landscape" to 1, and that "none", any
 * other word and null all give 2.
 */
package com.ralrero.iab.mraid.properties;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrientationPropertiesTest {

    @Test
    public void parsesEachKnownOrientationAndFallsBackToNone() {
        assertEquals(0, OrientationProperties.parseOrientation("portrait"));
        assertEquals(1, OrientationProperties.parseOrientation("landscape"));
        assertEquals(2, OrientationProperties.parseOrientation("none"));
        assertEquals(2, OrientationProperties.parseOrientation("sideways"));
        assertEquals(2, OrientationProperties.parseOrientation(null));
    }
}
