// Stand-in for the mediation SDK's load error codes.
package com.appodeal.ads;

public enum LoadingError {
    NoFill(2),
    InternalError(3),
    TimeoutError(4),
    ConnectionError(5),
    Canceled(6),
    IncorrectAdunit(7),
    InvalidAssets(8),
    IncorrectCreative(9),
    AdTypeNotSupportedInAdapter(10);

    private final int code;

    LoadingError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
