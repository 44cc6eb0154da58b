// Stand-in for the Yandex SDK's internal (obfuscated) type of an ad that a view can hold.
package com.yandex.mobile.ads.nativeads;

public interface am {
}
