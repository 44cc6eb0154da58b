// Stand-in for the AppodealX exchange SDK's native ad listener.
package com.meldezo.sdk;

public interface NativeListener {
    void onNativeLoaded(NativeAdObject ad);

    void onNativeFailedToLoad(AdError error);

    void onNativeClicked();

    void onNativeExpired();
}
