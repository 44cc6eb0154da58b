/*
 * Writes error log lines through android.util.Log and cannot be instantiated.
 */
package com.ralrero.iab.vast;

import android.util.Log;

public final class VastLog {

    private VastLog() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(message), throwable);
    }

}
