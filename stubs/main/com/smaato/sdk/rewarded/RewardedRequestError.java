// Stand-in for the Smaato SDK's failed rewarded request.
package com.smaato.sdk.rewarded;

public final class RewardedRequestError {
    private final RewardedError error;

    RewardedRequestError(RewardedError error) {
        this.error = error;
    }

    public RewardedError getRewardedError() {
        return error;
    }
}
