// Stand-in for InMobi's request status, handed to a listener whose load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NETWORK_UNREACHABLE,
        REQUEST_INVALID
    }

    private final StatusCode statusCode;
    private final String message;

    InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when a request for the placement can be served: InMobi ids are positive, and the device
     * must be online.
     */
    static InMobiAdRequestStatus check(android.content.Context context, long placementId) {
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(StatusCode.REQUEST_INVALID, "Invalid placement id");
        }
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new InMobiAdRequestStatus(StatusCode.NETWORK_UNREACHABLE, "Network unreachable");
        }
        return null;
    }
}
