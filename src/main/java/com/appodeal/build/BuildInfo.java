/*
 * Holds the build timestamp as a fixed Date built from epoch milliseconds.
 */
package com.appodeal.build;

import java.util.Date;

public final class BuildInfo {

    public static final Date buildDate = new Date(1590584891058L);
}
