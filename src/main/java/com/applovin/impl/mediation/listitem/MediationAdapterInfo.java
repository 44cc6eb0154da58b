/*
 * Builds an adapter's name, description and presence flag from one JSON entry. Presence is worked
 * out once, at construction, by looking up class names. Read-only getters then expose the results,
 * and a missing name or description becomes an empty string.
 */
package com.applovin.impl.mediation.listitem;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class MediationAdapterInfo {
    private final boolean classExists;
    private final String description;
    private final String name;

    MediationAdapterInfo(JSONObject json, Sdk sdk) {
        this.name = JsonUtils.getString(json, "name", "", sdk);
        this.description = JsonUtils.getString(json, "description", "", sdk);
        // The existence_classes list takes priority, and the single existence_class string is
        // checked only when this lookup yields null.
        List<String> existenceClasses = JsonUtils.getList(json, "existence_classes", (List<String>) null, sdk);
        if (existenceClasses != null) {
            // Present if any one of the listed classes can be found
            boolean found = false;
            // The loop stops at the first class found: for [A, B] where A exists, B is never
            // looked up. An empty list leaves the flag false.
            Iterator<String> it = existenceClasses.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (Utils.classExists(it.next())) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            this.classExists = found;
            return;
        }
        // This is the fallback for entries that give one class name instead of a list.
        this.classExists = Utils.classExists(JsonUtils.getString(json, "existence_class", "", sdk));
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isClassPresent() {
        return this.classExists;
    }
}
