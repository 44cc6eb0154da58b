// Stand-in for the mediation SDK's entry class: only its version.
package com.appodeal.ads;

public final class Appodeal {
    public static String getVersion() {
        return "2.6.4";
    }
}
