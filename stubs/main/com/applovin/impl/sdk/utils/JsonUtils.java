// Stand-in for the AppLovin SDK's internal JSON readers.
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.Sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {
    public static String getString(JSONObject json, String key, String defaultValue, Sdk sdk) {
        return json != null && json.has(key) ? json.optString(key, defaultValue) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(JSONObject json, String key, List<T> defaultValue, Sdk sdk) {
        JSONArray array = json != null ? json.optJSONArray(key) : null;
        if (array == null) {
            return defaultValue;
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add((T) array.opt(i));
        }
        return list;
    }
}
