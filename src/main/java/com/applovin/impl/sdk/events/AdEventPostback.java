/*
 * Holds a postback URL together with a backup URL, both fixed at construction, and exposes them
 * through getters and a readable string form.
 */
package com.applovin.impl.sdk.events;

public final class AdEventPostback {
    private final String url;
    private final String backupUrl;

    public AdEventPostback(String url, String backupUrl) {
        this.url = url;
        this.backupUrl = backupUrl;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getBackupUrl() {
        return this.backupUrl;
    }

    @Override
    public final String toString() {
        // Each URL is printed between single quotes; a null field appears as null.
        return "AdEventPostback{url='" + this.url + '\'' +
                ", backupUrl='" + this.backupUrl + '\'' +
                '}';
    }
}
