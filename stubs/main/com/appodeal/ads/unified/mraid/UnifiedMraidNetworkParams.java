// Stand-in for the mediation SDK's MRAID request: the markup (or the URL that serves it), size and close delay.
package com.appodeal.ads.unified.mraid;

import com.appodeal.ads.RestrictedData;

public class UnifiedMraidNetworkParams {
    final String adm;
    public final int width;
    public final int height;
    final int closeTime;
    public final RestrictedData restrictedData;

    protected UnifiedMraidNetworkParams(String adm, int width, int height, int closeTime, RestrictedData restrictedData) {
        this.adm = adm;
        this.width = width;
        this.height = height;
        this.closeTime = closeTime;
        this.restrictedData = restrictedData;
    }

    public static class Builder {
        private String adm;
        private int width;
        private int height;
        private int closeTime;
        private final RestrictedData restrictedData;

        public Builder(UnifiedMraidNetworkParams params) {
            adm = params.adm;
            width = params.width;
            height = params.height;
            closeTime = params.closeTime;
            restrictedData = params.restrictedData;
        }

        public Builder setAdm(String adm) {
            this.adm = adm;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCloseTime(int closeTime) {
            this.closeTime = closeTime;
            return this;
        }

        public UnifiedMraidNetworkParams build() {
            return new UnifiedMraidNetworkParams(adm, width, height, closeTime, restrictedData);
        }
    }
}
