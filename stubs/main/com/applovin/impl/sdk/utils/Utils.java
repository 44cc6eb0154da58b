// Stand-in for the AppLovin SDK's internal class check.
package com.applovin.impl.sdk.utils;

public final class Utils {
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
