// Stand-in for StartApp's native ad type, handed to display listeners.
package com.startapp.sdk.ads.nativead;

public interface NativeAdInterface {
}
