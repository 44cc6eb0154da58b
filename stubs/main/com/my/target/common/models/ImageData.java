// Stand-in for the myTarget SDK's image asset.
package com.my.target.common.models;

public final class ImageData {
    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
