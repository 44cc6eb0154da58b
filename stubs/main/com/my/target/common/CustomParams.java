// Stand-in for the myTarget SDK's custom request parameters.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public final class CustomParams {
    private final Map<String, String> params = new HashMap<>();

    public void setCustomParam(String key, String value) {
        params.put(key, value);
    }
}
