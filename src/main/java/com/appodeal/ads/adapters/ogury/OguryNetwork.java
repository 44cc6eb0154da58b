/*
 * Creates the Ogury interstitial and rewarded adapters and reads the ad unit ID from the network
 * JSON. It also converts Ogury's integer error codes into a readable message and into a
 * LoadingError.
 */
package com.appodeal.ads.adapters.ogury;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.ogury.interstitial.OguryInterstitial;
import com.appodeal.ads.adapters.ogury.rewarded.OguryRewarded;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedRewarded;

import org.json.JSONObject;

/**
 * The Ogury network: makes its adapters, reads the ad unit from the server's network JSON, and
 * names and maps Ogury's error codes.
 */
public final class OguryNetwork {

    public UnifiedInterstitial<OguryNetworkParams> createInterstitial() {
        return new OguryInterstitial();
    }

    public UnifiedRewarded<OguryNetworkParams> createRewarded() {
        return new OguryRewarded();
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "load failed";
            case 1:
                return "no internet connection";
            case 2:
                return "ad disabled";
            case 3:
                return "SDK init not called";
            case 4:
                return "ad expired";
            case 5:
                return "SDK init failed";
            default:
                // An unlisted code still produces a message carrying the raw code; for example, 7
                // gives "unknown error 7".
                return "unknown error " + code;
        }
    }

    /**
     * Only codes 0 to 2 get a specific LoadingError. Codes 3 to 5, which getErrorMessage does
     * name, fall to InternalError along with every other code.
     */
    public static LoadingError getLoadingError(int code) {
        switch (code) {
            case 0:
                return LoadingError.NoFill;
            case 1:
                return LoadingError.ConnectionError;
            case 2:
                return LoadingError.IncorrectAdunit;
            default:
                return LoadingError.InternalError;
        }
    }

    public static final class OguryNetworkParams {
        public final String adUnitId;

        public OguryNetworkParams(JSONObject json) {
            // A missing ad_unit_id becomes optString's empty default.
            adUnitId = json.optString("ad_unit_id");
        }
    }
}
