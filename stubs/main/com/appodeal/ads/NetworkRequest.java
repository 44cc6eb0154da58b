// Stand-in for the mediation SDK's server request: only its callback type.
package com.appodeal.ads;

import org.json.JSONObject;

public final class NetworkRequest {
    public interface Callback {
        void onResponse(JSONObject response, AdRequest adRequest);

        void onNoAd(AdRequest adRequest);
    }
}
