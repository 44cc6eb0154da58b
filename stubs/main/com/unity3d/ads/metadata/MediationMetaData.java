// Stand-in for Unity Ads' mediation metadata, which a mediation layer commits to the SDK.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MediationMetaData {
    private static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MediationMetaData(Context context) {
    }

    public void setOrdinal(int ordinal) {
        set("ordinal", ordinal);
    }

    public void setMissedImpressionOrdinal(int ordinal) {
        set("missedImpressionOrdinal", ordinal);
    }

    public boolean set(String key, Object value) {
        values.put("mediation." + key, value);
        return true;
    }

    /**
     * Values land in a static map nothing reads, not the Unity SDK.
     */
    public void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }
}
